package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.modules.home.dashboard.RestCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.startCalendar
import com.seltafen.fitness.support.helper.startOfDay
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.DateMasterInfo
import com.seltafen.repository.data.DatedMasterInfo
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.model.explorehome.ExploreChallenge
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import java.lang.System.currentTimeMillis
import kotlin.math.abs

class HomeFragmentViewModel(application: Application) : BaseScopeViewModel(application) {
    private var day: Day? = null
    private var woMasters: List<DateMasterInfo>? = null
    private val odWorkoutsOffset: Int

    private fun generateProgramProgressCell(
        masterInfo: DatedMasterInfo, planId: String, sectionOrder: Int, cellOrder: Int
    ): ProgramProgressCell? {
        var explore: ExploreSchedule? = null
        var challenge: ExploreChallenge? = null
        // Challenges are matched by master id, schedules by progressId; if the cached catalog has
        // no match, no progress cell is produced at all.
        if (masterInfo.master.isOtherWorkoutChallenge) {
            challenge = ExploreRepository.getCachedExploreChallenges()
                .firstOrNull { (it.id == masterInfo.master.id) }
                ?: return null
        } else {
            explore = ExploreRepository.getCachedExploreSchedules()
                .firstOrNull { (it.id == masterInfo.master.progressId) }
                ?: return null
        }
        var dayCovered = -1
        // indexForDate is looked up for the start of today; when it yields null, dayCovered stays
        // -1, meaning today is outside the program's dated range.
        masterInfo.indexForDate(currentTimeMillis().startCalendar().time)?.let { index ->
            dayCovered = index
        }
        // Progress is keyed by progressId for both challenges and schedules; a missing plan or
        // entry leaves calories, duration and count at 0.
        val progress = Repo.get<IFDAggregateProgramProgressRepo>()
            .getAggregateProgramProgressWrap(planId)?.state?.map?.get(masterInfo.master.progressId)
        val totalCals = progress?.totalCals() ?: 0
        val totalDur = progress?.workoutDuration() ?: 0
        val totalWos = progress?.workoutCount() ?: 0

        // The schedule's localized title wins; challenges have no explore entry, so they use the
        // master title, with "N/A" as the last fallback.
        val title = explore?.titleLocalized() ?: masterInfo.master.title ?: "N/A"

        // Any negative index is normalised to -1, so dayCovered is either -1 or a non-negative day
        // index.
        if (dayCovered <= -1) dayCovered = -1

        val target: Int?
        val totalDays: Int
        val percent: Float

        if (masterInfo.master.isOtherWorkoutChallenge) {
            target = challenge?.target?.get("workouts")
            totalDays = challenge?.duration ?: 1
            // Challenges with a "workouts" target measure progress by completed workouts against
            // that target; those without one fall back to days covered over the challenge
            // duration.
            percent = if (target == null) {
                // With dayCovered at -1 this yields a negative percent, which the cell later
                // clamps to 0. Example: day 3 of a 10-day challenge gives 30%.
                if (totalDays != 0) dayCovered / totalDays.toFloat() * 100 else 0f
            } else {
                // Example: 4 completed workouts against a target of 8 gives 50%. A zero target
                // gives 0 instead of dividing by zero.
                if (target != 0) totalWos / target.toFloat() * 100 else 0f
            }
        } else {
            target = explore?.workoutCountForProgress ?: 0
            totalDays = explore?.tot_days ?: 0
            // Schedules always use completed workouts over workoutCountForProgress; tot_days is
            // shown but never used for the percentage.
            percent = if (target != 0) totalWos / target.toFloat() * 100 else 0f
        }
        return ProgramProgressCell(
            sectionId = SectionType.Workouts.type,
            sectionOrder = sectionOrder,
            designType = DesignType.SmallCard,
            id = masterInfo.master.id,
            slot = masterInfo.master.slot,
            title = title,
            startDate = masterInfo.date,
            endMs = masterInfo.endDate()?.time,
            totalDays = totalDays,
            dayCovered = dayCovered,
            totalWorkout = target ?: 0,
            totalCal = totalCals,
            totalDur = totalDur,
            totalCompletedWorkout = totalWos,
            completePercentage = percent.coerceIn(0f, 100f),
            exploreId = if (masterInfo.master.usesChallengeCatalogForInfo) masterInfo.master.id else masterInfo.master.chmId,
            cellOrder = cellOrder
        )
    }

    private val app: Application = application

    private fun getDaysToGoString(daysToGo: Int): String {
        val daysToGoText: String
        // Only exactly one day, in either direction, takes the singular unit; abs drops the sign
        // because the surrounding string says whether the program starts or started.
        daysToGoText = when (daysToGo) {
            0 -> app.getString(R.string.today)
            -1, 1 -> "${abs(daysToGo)} ${app.getString(R.string.day)}"
            else -> "${abs(daysToGo)} ${app.getString(R.string.days)}"
        }

        return when {
            daysToGo > 0 -> {
                val startsIn = app.getString(R.string.programStartsIn, daysToGoText)
                startsIn
            }
            daysToGo < 0 -> {
                val startedAgo = app.getString(R.string.programStartedAgo, daysToGoText)
                startedAgo
            }
            else -> {
                val startsToday = app.getString(R.string.programStartsToday, daysToGoText)
                startsToday
            }
        }
    }


    private var workoutsHidden = hashMapOf<String, Boolean>()

    private fun getWorkoutCell(
        workout: Workout,
        alts: List<Workout>? = null,
        workoutsList: List<Cell>,
        isOdWorkout: Boolean = false,
    ): Cell? {
        var tvThumbnail: String? = null
        // Skip the workout if a card for it is already in the list
        if (((workoutsList.filterIsInstance<WorkoutCardCell>()))
                .any { (it.id == workout.id && it.sourceSlot == workout.programSlot) }) return null
        val woMasterInfo = woMasters?.firstOrNull { it.slot == workout.programSlot }
        woMasterInfo?.let { master ->
            val dayIndex =
                PlanRepository.activePlan?.getDayIndexForDate(date(startOfDay()))
                    ?: 1
            // Hidden workouts are remembered per slot only when the workout carries a slot; a
            // hidden master with a null programSlot does not suppress the card here.
            if (master.isHidden(dayIndex)) {
                workout.programSlot?.let {
                    workoutsHidden[master.slot] = true
                    return null
                }
            }
        }
        // Skip the workout if it is already shown as an alt of another card
        if (((workoutsList.filterIsInstance<WorkoutCardCell>())).any { woc ->
                !woc.alts?.filter { it.id == workout.id && it.sourceSlot == workout.programSlot }.isNullOrEmpty()
            }) return null
        // Workout types outside HomeDataUtils.WorkoutTypes are dropped rather than rendered with a
        // generic card.
        if (!HomeDataUtils.WorkoutTypes.values().any { it.value == workout.type }) return null
        val config = getDashboardConfig()
        val sectionOrder = config.indexOf(SectionType.Workouts)
        val totalWOSlotSections = DashboardSubSection.Workouts.SlotSections.values().size
        // Workouts without a recognised slot keep the on-demand offset as their order, placing
        // them after slotted cards only if that offset is larger.
        var cellOrder = odWorkoutsOffset
        DashboardSubSection.Workouts.SectionTitle.apply {
            workout.programSlot?.takeIf { it.isNotBlank() }?.let {
                if (getSlotIds().indexOf(it) > -1) {
                    // Each slot owns a block of totalWOSlotSections positions. Example: with 3
                    // sub-sections, slot index 2 starts at ordinal + 6, and the workout row sits
                    // at SlotWorkouts.order within that block.
                    cellOrder =
                        ordinal + (getSlotIds().indexOf(it) * totalWOSlotSections) + DashboardSubSection.Workouts.SlotSections.SlotWorkouts.order
                }
            }
        }
        if (workout.type == WorkoutType.REST.value) {
            return RestCardCell(
                sectionOrder = sectionOrder,
                cellOrder = cellOrder,
                title = app.keyToString("restTitle", R.string.restTitle),
                body = app.keyToString("restDescription", R.string.restDescription),
                iconRes = true,
                aspectRatio = config.smallAspect.toFloat(),
                minHeight = config.smallMinHeight.toInt(),
                slotGroup = workout.programSlot?.takeIf { it.isNotBlank() } ?: "a",
            )
        }

        // Calculate completion percentage for workout
        val workoutModel =
            WorkoutModel(workout.nameLocalized, workout, getWorkoutProgress(workout), workout.programSlot)
        val altModels = alts?.map {
            WorkoutModel(
                it.altNameFinal.takeIf { name -> !name.isNullOrEmpty() } ?: it.nameLocalized,
                it,
                getWorkoutProgress(it),
                workout.programSlot
            )
        }
        tvThumbnail = workout.thumbnailUrl
        // Use the first non-blank alt thumbnail if the main thumbnail is empty
        if (tvThumbnail.isNullOrBlank()) {
                // Only a non-blank alt thumbnail is taken; if every alt lacks one, the card keeps
                // the primary's blank or null thumbnail.
                tvThumbnail = altModels?.firstNotNullOfOrNull { it.workout?.thumbnailUrl?.takeIf { url -> url.isNotBlank() } }
            }

        return makeWorkoutCardCell(
            thumbNail = tvThumbnail,
            viewModel = this,
            workoutSubType = TagsRepository.getTagWrap(TAGS.WOSUBTYPES.value),
            config = config,
            slotGroup = workout.programSlot?.takeIf { it.isNotBlank() },
            isOdWorkout = isOdWorkout,
            WO = workout,
            sectionOrder = sectionOrder,
            cellOrder = cellOrder,
            tagWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value),
            workoutModel = workoutModel,
            pAlts = altModels
        ).apply {
            // Select the alt with the highest completion if it beats the primary, otherwise -1
            val bestAltIndex = this?.alts?.maxByOrNull { it.completePercentage }
                .let { if ((it?.completePercentage ?: 0f) > (this?.completePercentage ?: 0f)) this?.alts?.indexOf(it) else -1 }
                ?: -1
            this?.selectedAltIndex = bestAltIndex
        }
    }

    companion object {
        private fun workoutCountOfSlot(list: List<Cell>, slotGroup: String): Int {
            return list.filterIsInstance<WorkoutCardCell>()
                .filter { it.sourceSlot == slotGroup }.size
        }

        /**
         * A slot counts as a rest day only when the current day holds a "rest" workout in that
         * slot; a missing day or workout list gives false.
         */
        private fun HomeFragmentViewModel.isRestDay(slotGroup: String): Boolean {
            return day?.workouts?.filter { it.programSlot == slotGroup }
                ?.any { it.type == "rest" } == true
        }
    }
}
