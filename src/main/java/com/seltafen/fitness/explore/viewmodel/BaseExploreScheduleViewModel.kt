/*
 * Builds the list cells for an explore schedule screen from week- and day-keyed schedule data.
 * Subclasses supply the schedule, challenge id and challenge slot. generateWorkoutCells walks the
 * week keys in numeric order and adds a header per week, or per run of identical weeks found by
 * verifyNextWeek. It then hands each shown week to createWorkoutCell, which adds one
 * ScheduleWorkoutInfoCell per non-rest day, picked through getDurationBaseTitle and marked
 * complete from the active plan's program progress. getWorkoutCells separately turns one day's
 * data into WorkoutCardCells through makeWorkoutCardCell, with alternates, per-date progress and
 * day tags.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.cell.homeActivity.toWorkoutModel
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.nutrition.vms.BaseDayWiseViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.dayId
import com.seltafen.fitness.support.helper.startOfDayCal
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.seltafen.repository.model.explorehome.ExploreScheduleWorkout
import com.seltafen.repository.model.explorehome.ExploreScheduleWorkoutData
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.model.explorehome.weekTitleLocalized
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDProgramProgress
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import java.util.Date

abstract class BaseExploreScheduleViewModel(val app: Application, val appPreference: AppPreference) :
    BaseDayWiseViewModel(app) {
        
    /**
     * The schedule whose id getDate uses to resolve the plan master's dates.
     */
    abstract fun getProgramSchedule() : ExploreSchedule?
    abstract fun getChallengeId() : String?
    abstract fun getChallengeSlot(): String?

    private fun getDashboardConfig(): DashboardConfig {
        // Uses the current trainer's schedule dashboard config, or DashboardConfig(false) when the
        // trainer or its config is missing.
        Repo.get<IFDTrainerRepo>().getTrainer(appPreference.trainerId)?.state?.dashboardConfigSchedule
            ?.let {
                return it
            }
        return DashboardConfig(false)
    }

    /**
     * Looks up progress in the active plan's aggregate program progress; with no active plan an
     * empty id is passed to the repo.
     */
    public fun getProgramProgressForSchedule(scheduleId: String): FDProgramProgress? {
        val progress = Repo.get<IFDAggregateProgramProgressRepo>().getAggregateProgramProgressWrap(PlanRepository.getActivePlan()?.id ?: "")
        return progress?.state?.map?.get(scheduleId)
    }

    /**
     * Resolves the date id for a zero-based day index of this schedule in the given slot, and
     * falls back to todayId() whenever the slot, schedule id, master or date is missing.
     */
    fun getDate(slot: String, dayIndex: Int): String {
        PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.SCHEDULES)
            ?.find { it.slot == slot }?.let {
                // A blank or null schedule id skips the master lookup entirely and yields today.
                getProgramSchedule()?.id?.takeIf(String::isNotBlank)?.let { payloadId ->
                    var data = it.futureAdjustedCurrentMaster(payloadId)
                    // The future-adjusted master takes priority; the scheduled master is only
                    // consulted when it is null.
                    if (data == null)
                        data = it.scheduledWorkoutMaster(payloadId)

                    if (data != null) {
                        return data.dateForIndex(dayIndex)?.let { dayId(it) } ?: todayId()
                    } else {
                        return todayId()
                    }
                }
                return todayId()
            }
        return todayId()
    }

    /**
     * Keeps only the day tags whose "inline" flag, defaulting to false, matches isInline, so the
     * two calls split the tags into disjoint sets. Tags without a card value in the DAY_TAGS wrap
     * are dropped, and the result keeps the order of data.tags.
     */
    fun getWorkoutTags(data: ExploreScheduleWorkoutData, isInline: Boolean): ArrayList<String> {
        val tags = data.tags as? List<String>
        val tagList = mutableListOf<String>()
        if (tags != null) {
            // Without a DAY_TAGS wrap, or when tags is not a list, the result is empty.
            TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)?.let { wrap ->
                tags.forEach { tag ->
                    wrap.cardValueOf(tag)?.let { strVal ->
                        if (isInline &&
                            wrap.booleanOf(
                                tag,
                                "inline",
                                false
                            )
                        ) {
                            tagList.add(strVal)
                        } else if (
                            !isInline && !wrap.booleanOf(
                                tag,
                                "inline",
                                false
                            )
                        ) {
                            tagList.add(strVal)
                        }
                    }
                }
            }
        }
        return ArrayList(tagList)
    }

    /**
     * Produces the main workout's card first, then one card per entry in data.other. A workout
     * whose model has no workout or a blank id yields no card.
     */
    fun getWorkoutCells(
        data: ExploreScheduleWorkoutData,
        date: String,
    ): ArrayList<WorkoutCardCell> {
        val cells = arrayListOf<WorkoutCardCell>()
        val bodyTag = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val subTagWrap = TagsRepository.getTagWrap(TAGS.WOSUBTYPES.value)
        val dc = getDashboardConfig()
        // The day's optional flag is stamped onto every main, other and alternate workout model
        // before the cards are built.
        val optional = data.w_opt == true
        val mainMaxType = data.main
        if (mainMaxType != null) {
            val main = mainMaxType.toWorkoutModel().apply {
                this.workout?.isOptional = optional
            }
            val alt = mainMaxType.alternates?.map {
                it.toWorkoutModel().apply {
                    this.workout?.isOptional = optional
                }
            }
            // selectedAltIndex stays -1 unless an alternate has a strictly higher
            // completePercentage than the main card. For example, main 0.4 with alternates 0.2 and
            // 0.7 selects index 1, while main 0.7 with the same alternates keeps -1.
            var selectedIndex: Int? = -1

            makeWorkoutCardCell(subTagWrap, dc, date, data, bodyTag, main, alt)?.let { cell->
                cells.add(cell)
                cell.alts?.maxByOrNull { it.completePercentage }?.let {
                    selectedIndex = if (it.completePercentage > cell.completePercentage) cell.alts?.indexOf(it) else null
                }
                cell.selectedAltIndex = selectedIndex ?: -1

            }

        }
        // Same card and alternate-selection logic as the main workout, applied to each extra
        // workout of the day.
        data.other?.forEach {
            val main = it.toWorkoutModel().apply {
                this.workout?.isOptional = optional
            }
            val alt = it.alternates?.map {
                it.toWorkoutModel().apply {
                    this.workout?.isOptional = optional
                }
            }
            var selectedIndex: Int? = -1

            makeWorkoutCardCell(subTagWrap, dc, date, data, bodyTag, main, alt)?.let { cell->
                cells.add(cell)
                cell.alts?.maxByOrNull { it.completePercentage }?.let {
                    selectedIndex = if (it.completePercentage > cell.completePercentage) cell.alts?.indexOf(it) else null
                }
                cell.selectedAltIndex = selectedIndex ?: -1
            }
        }
        return cells
    }



    /**
     * Returns null when the model has no workout or its id is blank. Alternates are built by
     * recursing with a null alternate list, so they never carry nested alternates.
     */
    private fun makeWorkoutCardCell(
        subTagWrap: TagWrap?,
        dc: DashboardConfig,
        date: String,
        data: ExploreScheduleWorkoutData,
        bodyTag: TagWrap?,
        main: WorkoutModel,
        alt: List<WorkoutModel>?
    ): WorkoutCardCell? {
        main.workout?.let {
            val workoutId = it.id?.takeIf(String::isNotBlank) ?: return null
            val coverUrl = it.thumbnailUrl
            val cardio = it.type == WorkoutType.CARDIO.value
            // Subtitle precedence is cardio label, then intro label, then the subtype label. If
            // the subtype label is blank or missing, the default tag is used when the trainer
            // feature is on, otherwise an empty string.
            val subtitle = if (cardio) {
                app.keyToString("cardio", R.string.cardio)
            } else if (it.intro == true) {
                app.keyToString("workoutIntro", R.string.workoutIntro)
            } else {
                subTagWrap?.valueOf(it.subType)?.takeIf(String::isNotBlank)
                    ?: if (TrainerRepository.getTrainer()?.trainer?.features?.workoutDefaultTag == true) {
                        app.keyToString("defaultWorkoutTag", R.string.defaultWorkoutTag)
                    } else {
                        ""
                    }
            }

            val designType =
                if (dc.largeWorkout) DesignType.FullCard else DesignType.TextSideImage
            // A workout without a cover image always uses the side-image layout, even when the
            // config asks for large workout cards.
            val finalDesignType =
                if (coverUrl.isNullOrEmpty()) DesignType.TextSideImage else designType
            // Aspect ratio is woAspect for full cards and smallAspect otherwise. The title falls
            // back to "--", a blank optimized image URL becomes null, and unknown target areas are
            // dropped. Only the non-inline day tags are attached, sorted alphabetically.
            return WorkoutCardCell(
                finalDesignType,
                0,
                DashboardSubSection.Workouts.Workouts.ordinal,
                (if (finalDesignType == DesignType.FullCard) dc.woAspect else dc.smallAspect).toFloat(),
                dc.smallMinHeight.toInt(),
                true,
                workoutId,
                subtitle,
                main.workout?.subType,
                main.title ?: "--",
                ViewUtils.optimizedImageUrl(coverUrl ?: "").ifBlank { null },
                it.duration ?: 0,
                it.distance?.toFloat() ?: 0f,
                getWorkoutProgress(it, date).toFloat(),
                it.targetArea?.mapNotNull { area -> bodyTag?.valueOf(area) } ?: listOf(),
                alt?.mapNotNull { model -> makeWorkoutCardCell(subTagWrap, dc, date, data, bodyTag, model, null) },
                it,
                null,
                it.isOptional,
                -1,
                null,
                tags = getWorkoutTags(data, false).sorted()
            )
        }
        return null
    }


    /**
     * Returns 0.0 without a workout or a non-blank user id. Otherwise the workout computes its own
     * progress from the aggregate entry for this date and workout id, which may be null.
     */
    private fun getWorkoutProgress(workout: Workout?, date: String): Double {
        if (workout == null) return 0.0
        val userId = appPreference.userId?.takeIf(String::isNotBlank) ?: return 0.0
        return workout.getProgress(Repo.get<IFDAggregateWorkoutRepo>().getAggregateWorkoutWrap(userId)?.getWorkoutProgress(
            date,
            workout.id
        ))
    }


    /**
     * Adds a ScheduleWorkoutInfoCell for each numeric day key of one week that has a non-rest main
     * workout. Days whose main is absent or the rest type add nothing.
     */
    private fun createWorkoutCell(
        data: Map<String, ExploreScheduleWorkoutData?>?,
        week: Int,
        schedule: ExploreSchedule?,
        isScheduleCollectionLocked: Boolean,
        date: Date? = null
    ): List<Cell> {
        val cells = arrayListOf<Cell>()
        // These user flags control whether day headers are shown at all and whether they count
        // days across weeks.
        val showDay = UserRepository.getCurrentUser()?.isScheduleDayTagEnabled == true
        val useContinuousDay = UserRepository.getCurrentUser()?.isScheduleDayTagContinuous == true
        val preferredMainDuration = UserRepository.getCurrentUser()?.exploreMainWorkoutDuration

        // Completion is read from the active plan's progress entry for this schedule, keyed by the
        // absolute day number as a string.
        val progress = PlanRepository.getActivePlan()?.id?.let {
            Repo.get<IFDAggregateProgramProgressRepo>().getAggregateProgramProgressWrap(it)
                ?.state?.map?.get(schedule?.id)
        }
        // Day keys such as "d3" become 3; keys that do not parse count as 0, and sorting is
        // numeric.
        val dataDays = data?.keys?.map { it.replace("d", "").toIntOrNull() ?: 0 }?.sorted()

        // One more than DateHelper's day difference between the start of today and the program
        // start date. It stays -1 when no start date is given, so no day is marked today.
        val programDay = date?.let {
            val now = startOfDayCal().time
            DateHelper.getDaysDifference(now, it) + 1
        } ?: -1

        if (!data.isNullOrEmpty() && !dataDays.isNullOrEmpty())
            dataDays.forEach { day ->
                val absoluteDay = day + ((week - 1) * 7)
                // The absolute day counts across weeks; for example, week 2 day 3 gives 3 + 7 =
                // 10, which is today only if programDay is also 10.
                val isToday = if (programDay >= 0) programDay == absoluteDay else false
                // The header reads like "DAY 10 · TODAY" in upper case when day tags are enabled,
                // and is empty otherwise. The day number is absolute or per-week depending on the
                // continuous-day flag.
                val dayForTitle = if (useContinuousDay) absoluteDay else day

                // Header

                val headerDate = if (showDay) "${app.getString(R.string.dayTitle)} $dayForTitle${if(isToday) " · ${app.getString(R.string.today)}" else ""}".uppercase() else ""

                // Built from sorted day-tag labels joined by bullets. The rest or optional label
                // is only used when the day has no tag list; a tag list with no known labels
                // leaves the header empty.
                var headerSubTitle = ""

                val dayD = "d$day"
                val tagList = arrayListOf<String>()
                val tagsData = data[dayD]?.tags as? List<String>
                if (tagsData != null) {
                    TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)?.let { tagWrap ->
                        tagsData.forEach { tagKey ->
                            tagWrap.valueOf(tagKey)?.let { value ->
                                tagList.add(value)
                            }
                        }
                    }
                    if (tagList.isNotEmpty()) {
                        tagList.sorted().forEach { tag ->
                            headerSubTitle = if (headerSubTitle.isEmpty()) tag else headerSubTitle + " ${ExploreUtil.app.getString(R.string.bullet)} $tag"
                        }
                    }
                }
                else {
                    if (data[dayD]?.rest == true) {
                        headerSubTitle = if (headerSubTitle.isEmpty()) ExploreUtil.app.getString(R.string.rest) else {
                            headerSubTitle + " ${ExploreUtil.app.getString(R.string.bullet)} ${ExploreUtil.app.getString(R.string.rest)}"
                        }
                    } else if (data[dayD]?.w_opt == true) {
                        headerSubTitle = if (headerSubTitle.isEmpty()) ExploreUtil.app.keyToString("optionalWorkout") else {
                            headerSubTitle + " ${ExploreUtil.app.getString(R.string.bullet)} ${ExploreUtil.app.keyToString("optionalWorkout")}"
                        }
                    }
                }

                // Workout Description
                data[dayD]?.main?.let {
                    // Both the week header and this check leave rest days with no cell.
                    if (it.id != HomeDataUtils.WorkoutTypes.REST.value) {
                        // May swap the main workout for a longer one from the day's other
                        // workouts, to suit the user's preferred main duration.
                        val durationSpecificWorkout = getDurationBaseTitle(preferredMainDuration, it, data, dayD)
                        val optional = data[dayD]?.w_opt == true
                        // A day counts as done if the chosen workout or any of its non-blank
                        // alternates is complete on that absolute day.
                        val ids = mutableSetOf(durationSpecificWorkout.id)
                        durationSpecificWorkout.alternates?.mapNotNull { alt-> alt.id?.takeIf(String::isNotBlank) }
                            ?.let { ids.addAll(it) }
                       var workoutCompletedAlready =  ids.any{workoutId ->
                            progress?.days?.get(absoluteDay.toString())?.get(workoutId)?.isComplete ?: false
                        }
                        // A non-blank challenge id switches to the challenge slot; either slot
                        // falls back to "a" when null.
                        val planSlot = if (getChallengeId().isNullOrBlank()) schedule?.slot else getChallengeSlot()

                        val slot = planSlot ?: "a"
                        val durationsBaseTitle = durationSpecificWorkout.title
                        val durationsBaseSubtitle = ExploreUtil.getSubTitleTextWorkout(durationSpecificWorkout, false)
                        val coverUrl: String? = durationSpecificWorkout.thumbnail
                        // Locked collections never show completion, whatever the stored progress
                        // says.
                        if (isScheduleCollectionLocked) workoutCompletedAlready = false
                        val progressCheck = data[dayD]

                        // Week and day are passed zero-based here, while the cell itself receives
                        // the one-based week.
                        val containerData = ProgramMeta(schedule?.id ?: "", schedule?.titleLocalized(), slot, week - 1, day - 1, schedule?.restricted, chmId = getChallengeId())
                        cells.add(
                            ScheduleWorkoutInfoCell(
                                headerDate,
                                durationsBaseTitle,
                                durationsBaseSubtitle,
                                coverUrl,
                                isScheduleCollectionLocked,
                                workoutCompletedAlready,
                                progressCheck,
                                week,
                                containerData,
                                headerSubTitle.uppercase()
                            )
                        )
                    }
                }
            }

        return cells
    }

    /**
     * Picks from the main workout plus the day's other workouts. When the day has no other list,
     * the main is returned unchanged.
     */
    protected fun getDurationBaseTitle(mainWrkDuration: Int?, mainWorkout: ExploreScheduleWorkout, map: Map<String, ExploreScheduleWorkoutData?>, actualDayKey: String): ExploreScheduleWorkout {
        val preferredMainDuration: Int = mainWrkDuration ?: 0
        val otherWorksuts = map[actualDayKey]?.other?.let { otherW ->
            mutableListOf(mainWorkout).also {
                it.addAll(otherW)
            }
        }
        // With no preference (null or 0) the longest workout wins, and ties go to the main because
        // it is first in the list. Otherwise the first workout at least as long as the preference
        // is taken. For example, a preference of 30 with main 20 and others 25, 35, 45 picks 35,
        // and if nothing is long enough the main is used.
        return ( if (preferredMainDuration == 0) otherWorksuts?.maxByOrNull { it.duration ?: 0 }
        else otherWorksuts?.find { it.duration ?: 0 >= preferredMainDuration } ) ?: mainWorkout
    }

    /**
     * Appends a header and then that week's day cells for each week key, in numeric week order.
     */
    protected fun generateWorkoutCells(
        schedule: ExploreSchedule,
        list: MutableList<Cell>,
        isMetaCircleEnabled: Boolean,
        isScheduleLocked: Boolean,
        maxWeeksToShow: Int? = null,
        programStartDate: Date? = null,
    ) {
        // Week keys such as "w2" become 2 and sort numerically. Keys that do not parse become 0,
        // and the next line drops them.
        val totalWeeks = schedule.data.keys.map { it.replace("w", "").toIntOrNull() ?: 0 }.sorted()
        val keyWeeks = totalWeeks.filter {  it != 0 }
        val visitedWeeks = mutableSetOf<Int>()
        keyWeeks.forEach { week ->
            var endWeekCheck = maxWeeksToShow == null
            // With maxWeeksToShow set, only weeks up to and including that number are shown; for
            // example, 2 shows weeks 1 and 2.
            if (maxWeeksToShow != null && maxWeeksToShow >= week) endWeekCheck = true
            val weekKey = "w$week"
            // Weeks already folded into an earlier combined header are skipped entirely, including
            // their day cells.
            if(visitedWeeks.contains(week) || !endWeekCheck) return@forEach
            val headerTitleText = schedule.weekTitleLocalized(weekKey)
            // When week combining is enabled, following weeks with identical day data share one
            // header such as "Week 1 - 3". Only the first week's days are rendered.
            if(UserRepository.getCurrentUser()?.isScheduleWeekCombineEnabled == true){
                val weekList = mutableSetOf<Int>()
                verifyNextWeek(schedule, week, weekList)
                visitedWeeks.addAll(weekList)
                if(weekList.size == 1)
                    list.add(ScheduleDetailHeaderCell(app.getString(R.string.weekTitle) + " " + week, headerTitleText, schedule.wk_show_w_title, showDivider = !isMetaCircleEnabled))
                else
                    list.add(ScheduleDetailHeaderCell(app.getString(R.string.weekTitle) + " " + weekList.firstOrNull() + " - " + weekList.lastOrNull(), headerTitleText, schedule.wk_show_w_title, showDivider = !isMetaCircleEnabled))
            }
            else {
                list.add(ScheduleDetailHeaderCell(app.getString(R.string.weekTitle) + " " + week, headerTitleText, schedule.wk_show_w_title, showDivider = !isMetaCircleEnabled))
            }
            // Day cells come from the first week of any combined run, so absolute day numbers and
            // today detection follow that week.
            list.addAll(createWorkoutCell(schedule.data[weekKey], week, schedule, isScheduleLocked, programStartDate))
        }
    }

    /**
     * Recursively adds week it and each following week whose day data is equal, and stops at the
     * first week that is missing or different. The set is filled in ascending order, so its first
     * and last elements give the range.
     */
    fun verifyNextWeek(data: ExploreSchedule, it: Int, weekList: MutableSet<Int>): Set<Int> {
        weekList.add(it)
        if(data.data?.get("w${it+1}") != null){
            val currentWeek  = data.data?.get("w$it")
            val nextWeek = data.data?.get("w${it+1}")
            val curKeys = currentWeek?.keys?.sorted()
            val nextKeys = nextWeek?.keys?.sorted()
            // Weeks must have the same sorted day keys, and each day's data must compare equal,
            // before the next week is merged.
            if(curKeys == nextKeys){
                currentWeek?.keys?.sorted()?.forEach{ day ->
                    if (currentWeek[day] != nextWeek?.get(day)){
                        return weekList
                    }
                }
                // The next week matched on every day, so it joins the run and the check continues
                // from it.
                weekList.add(it+1)
                verifyNextWeek(data, it+1, weekList)
            }
        }
        return weekList
    }
}
