package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.dashboard.ActionDashCardCell
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardDetailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardDividerCell
import com.seltafen.fitness.modules.home.dashboard.DashboardInlineTagCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.LockWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.NoWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.modules.home.dashboard.RestCardCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.utils.camelCase
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.DatedMasterInfo
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.WeekTag
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.prefs.AppPreference
import java.util.Date

class HomeFragmentViewModel(
    private val app: Application,
    private val appPreference: AppPreference,
) : BaseScopeViewModel() {

    private var dayId: String? = null
    private var day: Day? = null
    private var isDashboardEnabled: Boolean = false
    private var homeScheduleCardEnabled: Boolean? = null
    private var dayDate: Date? = null
    private var workoutsHidden: HashMap<String, Boolean> = hashMapOf()

    // Builds the workout section of the dashboard: challenge and program cards, workout cards,
    // schedule prompts, inline tags and the dividers between slots.
    private fun addWorkoutCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection,
        config: DashboardConfig,
    ): List<Cell>? {
        val activePlan = PlanRepository.getActivePlan() ?: return null
        val cells = arrayListOf<Cell>()

        var sectionTitleOrder = DashboardSubSection.Workouts.SectionTitle.ordinal
        var slotGap = DashboardSubSection.Workouts.SlotSections.values().size
        var slotGap2 = slotGap

        val currentSchedules = activePlan.getActiveMasters(ExploreEntryType.SCHEDULES)
        val hasRestDay = this.day?.workouts?.any { it.type == WorkoutType.REST.value } ?: false

        val hasNonRestWorkout = this.day?.workouts?.firstOrNull { it.type != WorkoutType.REST.value } != null

        val isProgramProgressEnabled =
            TrainerRepository.getTrainer()?.hideProgramProgressCard()?.not() ?: true


        if (isDashboardEnabled) {
            val challengeMasterInfoList = arrayListOf<DatedMasterInfo>()
            activePlan.getActiveMasters(ExploreEntryType.CHALLENGE)?.forEach { masterLocal ->
                val graceList =
                    masterLocal.past?.filter { it.inGrace() } ?: emptyList<DatedMasterInfo>()
                val current =
                    masterLocal.current?.filter { it.master.isOtherWorkoutChallenge }
                        ?: emptyList<DatedMasterInfo>()
                val next = masterLocal.next ?: emptyList<DatedMasterInfo>()
                challengeMasterInfoList.addAll(
                    graceList +
                            current +
                            next
                )
            }

            if (challengeMasterInfoList.isNotEmpty()) {
                var challengeMasterInfoList2 = challengeMasterInfoList.sortedBy { it.startDate?.time ?: 0L }
                val challengeCells = challengeMasterInfoList2.map { dmi ->
                    generateProgramProgressCell(
                        dmi,
                        activePlan.id,
                        sectionIndex,
                        DashboardSubSection.Workouts.ChallengeProgress.ordinal
                    )
                }.filterNotNull()
                if (challengeCells.isNotEmpty()) {
                    cells.add(
                        SectionTitleDashCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            keyToString(app, "challenge", R.string.challenge),
                            iSectionOrder = DashboardSubSection.Workouts.ChallengeSectionTitle.ordinal
                        )
                    )
                }

                cells.add(
                    DashRailCell(
                        SectionType.Workouts.type,
                        sectionIndex,
                        1.2f,
                        1.5f,
                        challengeCells
                    )
                )
            }

            currentSchedules?.forEach { master ->
                val (scheduleProgramList, challengeProgramList) =
                    (master.current ?: emptyList()).partition { it.master?.chmId == null }
                val user = UserRepository.getCurrentUser()
                val scheduleProgramCells =
                    if (user?.weekTag == WeekTag.MASTER) {
                        if (isProgramProgressEnabled && (hasNonRestWorkout || hasRestDay)) {
                            scheduleProgramList.map { dmi ->
                                val mSlot = dmi.master.slot.takeIf { it.isNotBlank() } ?: "a"
                                val slotOrder = getSlotIds().indexOf(mSlot)
                                val order = if (slotOrder == -1) {
                                    99 - 39
                                } else {
                                    sectionTitleOrder + (slotOrder * (slotGap)) +
                                            DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order
                                }
                                generateProgramProgressCell(dmi, activePlan.id, sectionIndex, order)
                            }
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }

                var insertChallengeTitle = false
                val combinedChallengeProgramCells = challengeProgramList.map { dmi ->
                    val mSlot = dmi.master.slot.takeIf { it.isNotBlank() } ?: "a"
                    val isGraceCard = master.current?.firstOrNull { it == dmi }
                    val order = if (isGraceCard != null) {
                        sectionTitleOrder + (getSlotIds().indexOf(mSlot) * (slotGap)) +
                                DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order
                    } else {
                        insertChallengeTitle = true
                        DashboardSubSection.Workouts.ChallengeProgress.ordinal
                    }
                    generateProgramProgressCell(dmi, activePlan.id, sectionIndex, order)
                }

                if (insertChallengeTitle &&
                    cells.none {
                        it is SectionTitleDashCell && it.title == keyToString(
                            app,
                            "challenge",
                            R.string.challenge
                        )
                    }) {
                    cells.add(
                        SectionTitleDashCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            keyToString(app, "challenge", R.string.challenge),
                            iSectionOrder = DashboardSubSection.Workouts.ChallengeSectionTitle.ordinal
                        )
                    )
                }
                if (combinedChallengeProgramCells.isNotEmpty()) {
                    cells.addAll(combinedChallengeProgramCells.filterNotNull())
                }
                cells.addAll(scheduleProgramCells.filterNotNull())
            }

        }

        cells.add(
            SectionTitleDashCell(
                SectionType.Workouts.type,
                sectionIndex,
                dashboardSection.title?.takeIf { it.isNotBlank() } ?: keyToString(
                    app,
                    "workouts",
                    R.string.workouts
                ),
                iSectionOrder = DashboardSubSection.Workouts.SectionTitle.ordinal,
            )
        )



        this.day?.workouts?.forEach { workoutLocal ->
            val workoutsAlternate = this.day?.workouts?.filter { w ->
                w.isAlternateTo == workoutLocal.id
            }
            if (workoutLocal.isAlternateTo.isNullOrEmpty()) {
                val cellLocal = getWorkoutCell(workoutLocal, workoutsAlternate, cells)
                cellLocal?.let { cells.add(it) }
            }
        }

        var isAnyCustom = false

        appPreference.userId?.takeIf { it.isNotBlank() }?.let { userId ->
            val aggState = Repo.get<IFDAggregateODWorkoutRepo>()
                .getAggregateODWorkoutWrap(userId)?.state
            var hasCustomWorkouts = false
            val dayMap = aggState?.map
            if (dayMap != null && dayId in dayMap.keys) {
                dayMap[dayId]?.entries
                    ?.sortedBy { it.value.source }
                    ?.forEach { (_, aggregateState) ->
                        val meta = aggregateState.meta ?: return@forEach
                        if (meta.type == HomeDataUtils.WorkoutTypes.MANUAL.value) {
                            if (TrainerRepository.getTrainer()?.isManualWorkoutEnabled != false) {
                                cells.add(
                                    addManualWorkoutCell(
                                        Workout(
                                            id = meta.id,
                                            title = meta.title,
                                            type = meta.type,
                                            thumbnail = meta.thumbnail,
                                            refName = meta.refName,
                                            subTitle = meta.subType,
                                            calories = meta.cals,
                                            distance = meta.distance,
                                            durationInSec = meta.duration,
                                            source = WorkoutSource.EXPLORE.value
                                        )
                                    )
                                )
                                hasCustomWorkouts = true
                            }
                        } else if (cells.none { cell ->
                                cell is WorkoutCardCell &&
                                        (cell.id == meta.id || cell.alts?.any { it.id == meta.id } == true)
                            }) {
                            getWorkoutCell(
                                Workout(
                                    id = meta.id,
                                    title = meta.title,
                                    type = meta.type,
                                    thumbnail = meta.thumbnail,
                                    refName = meta.refName,
                                    subTitle = meta.subType,
                                    distance = meta.distance,
                                    durationInSec = meta.duration,
                                    targetArea = meta.targetArea?.toMutableList(),
                                    source = aggregateState.source ?: WorkoutSource.EXPLORE.value
                                ),
                                null,
                                cells,
                                true
                            )?.let {
                                cells.add(it)
                                hasCustomWorkouts = true
                            }
                        }
                    }
            }

            isAnyCustom = hasCustomWorkouts

            val enableBrowseForSlot = UserRepository.getCurrentUser()?.showWorkoutSelectIfRest() == true
            val isToday = dayId == getTodayId()


            val shouldShowBrowse = enableBrowseForSlot && isToday
            val hasWorkoutCard = cells.any { it is WorkoutCardCell }
            val isBrowseCard = if (homeScheduleCardEnabled == true) {
                val woAuto = TrainerRepository.getTrainer()?.trainer?.appConfig?.woAuto ?: false
                val isOnboardingCompleted = if (woAuto.not()) {
                    false
                } else {
                    UserRepository.getCurrentUser()?.user?.let { user ->
                        if (user.onboarding_skipped == true) {
                            true
                        } else {
                            user.isOnboardingComplete?.not() ?: true
                        }
                    } ?: true
                }
                cells.add(
                    ActionDashCardCell(
                        SectionType.Workouts.type,
                        sectionIndex,
                        59,
                        DashboardActionType.AutoWorkout,
                        if (isOnboardingCompleted) keyToString(
                            app,
                            "autoWorkoutHomeTitle",
                            R.string.autoWorkoutHomeTitle
                        ) else keyToString(
                            app,
                            "noWorkoutProgramTitle",
                            R.string.noWorkoutProgramTitle
                        ),
                        if (isOnboardingCompleted) keyToString(
                            app,
                            "autoWorkoutHomeDescription",
                            R.string.autoWorkoutHomeDescription
                        ) else keyToString(
                            app,
                            "noWorkoutProgramDescription",
                            R.string.noWorkoutProgramDescription
                        ),
                        isOnboardingCompleted,
                    )
                )
                false
            } else {
                val isTodayHomeWorkoutCard =
                    UserRepository.getCurrentUser()?.showHomeWorkoutCard() == true && dayId == getTodayId()

                var hasFutureProgramCard = false
                val schedule = currentSchedules?.firstOrNull()
                if (schedule != null && currentSchedules.all { it.current == null }) {
                    val days =
                        this.dayDate?.let { activePlan.nextScheduleStartsIn(schedule.slot, it) }
                            ?: 0
                    val isSlotWithoutWorkout =
                        workoutCountOfSlot(cells, schedule.slot) == 0 && !isRestDay(
                            this,
                            schedule.slot
                        )
                    val order = if (getSlotIds().indexOf(schedule.slot) == -1) {
                        60
                    } else {
                        sectionTitleOrder + (getSlotIds().indexOf(schedule.slot) * (slotGap2)) +
                                DashboardSubSection.Workouts.SlotSections.SlotPlaceholderInfo.order
                    }
                    if (days > 0) {
                        if (isTodayHomeWorkoutCard && isSlotWithoutWorkout) {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    order,
                                    DashboardActionType.BrowseWoFuture,
                                    keyToString(
                                        app,
                                        "programStartsInTitle",
                                        R.string.programStartsInTitle,
                                        "$days ${app.getString(R.string.days)}"
                                    ),
                                    keyToString(
                                        app,
                                        "programStartsInDescription",
                                        R.string.programStartsInDescription
                                    ),
                                    false,
                                )
                            )
                        } else {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    order,
                                    DashboardActionType.ProgramFuture,
                                    keyToString(
                                        app, "programStartsInTitle",
                                        R.string.programStartsInTitle, "$days ${
                                            app.getString(
                                                R.string.days
                                            )
                                        }"
                                    ),
                                    null,
                                    false,
                                )
                            )
                        }
                        hasFutureProgramCard = true
                    }
                }

                val hasExploreTab =
                    UserRepository.getCurrentUser()?.hasExploreTab(appPreference.trainerId) == true

                if (!hasWorkoutCard) {
                    if (currentSchedules.isNullOrEmpty().not() && hasRestDay && shouldShowBrowse && hasExploreTab) {
                        cells.add(
                            ActionDashCardCell(
                                SectionType.Workouts.type,
                                sectionIndex,
                                DashboardSubSection.Workouts.SectionTitle.ordinal,
                                DashboardActionType.BrowseWo,
                                keyToString(
                                    app,
                                    "noWorkoutBrowseTitle",
                                    R.string.noWorkoutBrowseTitle
                                ),
                                keyToString(
                                    app,
                                    "restBrowseDescription",
                                    R.string.restBrowseDescription
                                ),
                                false,
                            )
                        )



                        if (isDashboardEnabled || cells.any { it is WorkoutCardCell || it is RestCardCell }) {
                            cells.add(DashboardDividerCell(SectionType.Workouts.type, sectionIndex, DashboardSubSection.Workouts.SectionTitle.ordinal + 1))
                        }

                        true
                    } else {
                        if (isTodayHomeWorkoutCard && hasExploreTab && !hasRestDay) {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    59,
                                    DashboardActionType.BrowseWo,
                                    keyToString(
                                        app,
                                        "noWorkoutBrowseTitle",
                                        R.string.noWorkoutBrowseTitle
                                    ),
                                    keyToString(
                                        app,
                                        "noWorkoutBrowseDescription",
                                        R.string.noWorkoutBrowseDescription
                                    ),
                                    false,
                                )
                            )
                        } else if (!hasFutureProgramCard && !hasRestDay) {
                            cells.add(
                                NoWorkoutCardCell(
                                    sectionIndex,
                                    99 - 39,
                                    keyToString(app, "noWorkoutTitle", R.string.noWorkoutTitle),
                                    keyToString(
                                        app,
                                        "noWorkoutDescription",
                                        R.string.noWorkoutDescription
                                    ),
                                    true,
                                    config.smallAspect.toFloat(),
                                    config.smallMinHeight.toInt(),
                                ),
                            )
                        }
                        false
                    }
                } else {
                    if (hasNonRestWorkout) {
                        val hiddenSlotsEntries = workoutsHidden.filter { it.value == true }
                        hiddenSlotsEntries.forEach { entry ->
                            val slot = entry.key
                            val order = if (getSlotIds().indexOf(slot) == -1) {
                                99 - 39
                            } else {
                                sectionTitleOrder + (slotGap * getSlotIds().indexOf(slot)) +
                                        DashboardSubSection.Workouts.SlotSections.SlotWorkouts.order
                            }
                            cells.add(
                                LockWorkoutCardCell(
                                    sectionIndex,
                                    order,
                                    keyToString(app, "workoutHiddenTitle", R.string.workoutHiddenTitle),
                                    keyToString(
                                        app,
                                        "workoutHiddenDescription",
                                        R.string.workoutHiddenDescription
                                    ),
                                    true,
                                    config.smallAspect.toFloat(),
                                    config.smallMinHeight.toInt()
                                )
                            )
                        }
                    }
                    false
                }
            }

            val slots = cells.map { cell ->
                when (cell) {
                    is ProgramProgressCell -> cell.slot.takeIf(String::isNotBlank)
                    is WorkoutCardCell -> cell.sourceSlot?.takeIf(String::isNotBlank)
                    is RestCardCell -> cell.sourceSlot?.takeIf(String::isNotBlank)
                    else -> null
                }
            }
                .filterNotNull()
                .distinct()
                .sortedBy { slot -> getSlotIds().indexOf(slot) }

            dayDate?.let { itDayDate ->
                val activePlan = PlanRepository.getActivePlan()
                val activityMaster = activePlan?.getMasterInfoForDate(itDayDate)
                slots.forEachIndexed { index, slot ->
                    val slotMeta = day?.meta?.get(slot)
                    val tags = (slotMeta as? HashMap<*, *>)?.get("tags") as? List<*>
                    val inlineTag =
                        tags?.let {
                            val localTags = arrayListOf<String>()

                            val tagWrap =
                                TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)

                            tags.forEach { tag ->
                                if (tagWrap != null) {
                                    val tagKey = tag as String
                                    val tagValue = tagWrap.cardValueOf(tagKey)

                                    if (tagValue != null && tagWrap.booleanOf(tagKey, "inline", false)) {
                                        localTags.add(tagValue)
                                    }
                                }
                            }

                            localTags
                        }

                    val slotOrder = if (getSlotIds().indexOf(slot) == -1) {
                        DashboardSubSection.Workouts.SlotSections.SlotInlineTag.order
                    } else {
                        sectionTitleOrder + (getSlotIds().indexOf(slot) * (slotGap)) +
                                DashboardSubSection.Workouts.SlotSections.SlotInlineTag.order
                    }
                    var inlineTagAvailable = false
                    if (inlineTag?.isNotEmpty() == true) { // check slot has inline tag
                        val tagList =
                            inlineTag.sorted().let {
                                var tagsStr = ""
                                it.forEach { tag ->
                                    tagsStr =
                                        if (tagsStr.isEmpty()) tag.camelCase() else "${tagsStr} ${app.getString(R.string.bullet)} ${tag.camelCase()}"
                                }
                                tagsStr
                            }
                        if (tagList.isNotEmpty() && cells.getOrNull(slotOrder + 1) !is WorkoutCardCell) {
                            inlineTagAvailable = true
                            cells.add(
                                DashboardInlineTagCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    slotOrder,
                                    tagList
                                )
                            )
                        }
                    }

                    val hasProgramProgressCard = isDashboardEnabled && isProgramProgressEnabled

                    if (!hasProgramProgressCard) {
                        val activeMasterInfo = activityMaster?.find { it.slot == slot }
                        activeMasterInfo?.let { masterInfo ->
                            if (!masterInfo.info.isChallenge) {
                                val schedule =
                                    ExploreRepository.getCachedExploreSchedules().find {
                                        it.id == masterInfo.id
                                    }
                                val programName =
                                    schedule?.let { exploreDataWrap ->
                                        exploreDataWrap.titleLocalized()
                                    } ?: ""
                                if (getSlotIds().indexOf(slot) != -1) {
                                    val programOrder =
                                        sectionTitleOrder + (getSlotIds().indexOf(slot) * (slotGap2)) +
                                                DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order

                                    if (index == 0 && !isBrowseCard) {
                                        (
                                                cells.find {
                                                    it is SectionTitleDashCell && it.iSectionOrder == DashboardSubSection.Workouts.SectionTitle.ordinal
                                                } as? SectionTitleDashCell
                                                )?.apply {
                                                    dayIndex = masterInfo.dayIndex
                                                    this.inlineTagAvailable = inlineTagAvailable
                                                    this.programName = programName
                                                }
                                    } else {
                                        cells.add(
                                            DashboardDetailCell(
                                                SectionType.Workouts.type,
                                                sectionIndex,
                                                programOrder,
                                                masterInfo.dayIndex,
                                                programName,
                                                inlineTagAvailable,
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A divider follows every slot; the last one only when on-demand workouts were added.
            for (slot in slots.dropLast(if (isAnyCustom) 0 else 1)) {
                if (getSlotIds().indexOf(slot) != -1) {
                    val dividerOrder = sectionTitleOrder + (getSlotIds().indexOf(slot) * (slotGap2)) +
                            DashboardSubSection.Workouts.SlotSections.SlotDivider.order
                    cells.add(
                        DashboardDividerCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            dividerOrder
                        )
                    )
                }
            }
        }
        return cells
    }

}
