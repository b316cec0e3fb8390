package com.seltafen.fitness.modules.workout.viewmodel

import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailSegmentHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutIntensityType
import com.seltafen.fitness.modules.workout.WorkoutStatsCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.AdjustmentTuple
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.GroupAdjustment
import com.seltafen.repository.data.SetAdjustmentMap
import com.seltafen.repository.data.WoGroupSegment
import com.seltafen.repository.data.findLiveClass
import com.seltafen.repository.db.entities.DWState
import kotlin.math.max

class WorkoutDetailViewModel : BaseScopeViewModel() {

    private var currentProgressPercentage = 0.0

    private var workoutName: String? = null
    private var exerciseCompleted = 0

    // Set adjustments computed for the current workout
    private var adjustedSetMap: SetAdjustmentMap? = null
    private var groupAdjustedMap: GroupAdjustment? = null

    private var downloadState: Pair<DWState, Int>? = null

    private fun prepareWorkoutList() {

        val workout = workout
        val bodyParts = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val equipments = TagsRepository.getTagWrap(TAGS.EQUIPMENTS.value)

        val targetArea = ArrayList<String>()
        val equipmentsList = ArrayList<String>()

        val progress = workOutWiseProgress?.dayWise
        exerciseCompleted = progress?.completed ?: 0

        val exCount = progress?.exCount ?: 1
        // max(1, exCount) keeps the division defined when exCount is 0; with no progress this
        // yields 0 / 1 = 0. Example: 3 of 8 completed gives 37.5.
        currentProgressPercentage =
            (((progress?.completed ?: 0) * 100).toDouble() / max(1, exCount))
        // Any non-zero progress below 1% is shown as 1% so a started workout never displays as 0%.
        // Example: 1 of 150 exercises gives 0.67, shown as 1.0.
        if (currentProgressPercentage > 0 && currentProgressPercentage < 1) {
            currentProgressPercentage = 1.0
        }

        workout.targetArea?.forEach {
            bodyParts?.valueOf(it)?.let {
                targetArea.add(it)
            }
        }

        workout.equipments?.forEach {
            equipments?.valueOf(it)?.let {
                equipmentsList.add(it)
            }
        }

        workoutName = workout.nameLocalized

        // The stats cell is added only when every exercise is done; a completed workout gets a
        // 15dp gap, otherwise a 30dp gap.
        if (progress != null && exerciseCompleted == progress.exCount) { // workout is completed
            // RPE is treated as enabled when no trainer is loaded.
            val isRPEEnabled = TrainerRepository.trainer?.isRPEEnabled ?: true
            var feedackValue = progress.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(progress.feedback)
            if (isRPEEnabled) {
                val rpeLevels = TrainerRepository.trainer?.rPELevels.takeIf { !it.isNullOrEmpty() }
                if (rpeLevels != null) {
                    // The stored feedback is rescaled only when the trainer's highest RPE level
                    // differs from the scale it was recorded on; both sides default to
                    // RPE.VALUE_10.
                    if ((rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value) != (progress.feedbackMax ?: RPE.VALUE_10.value))
                        feedackValue = WorkoutUtils.getAdjustedRPEFeedback(
                            feedackValue,
                            progress.feedbackMax ?: RPE.VALUE_10.value,
                            rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value
                        )
                } else feedackValue = WorkoutUtils.getAdjustedRPEFeedback(
                    feedackValue,
                    progress.feedbackMax ?: RPE.VALUE_10.value,
                    RPE.VALUE_10.value
                )
            }
            exerciseDetailList.add(
                WorkoutStatsCell(
                    progress.start_time?.toDate()?.time,
                    progress.duration,
                    progress.cals,
                    progress.avg_hr,
                    progress.min_hr,
                    progress.max_hr,
                    progress.notes,
                    if (isRPEEnabled) feedackValue else WorkoutUtils.getFeedbackValue(
                        feedackValue
                    ),
                    isRPEEnabled,
                    isWorkoutCompleted = true,
                    progress.distance
                )
            )

            exerciseDetailList.add(
                WorkoutDetailCardSeperatorCell(
                    R.dimen.dimen_15
                )
            )
        } else {
            exerciseDetailList.add(
                WorkoutDetailCardSeperatorCell(
                    R.dimen.dimen_30
                )
            )
        }

        val exCellList = ArrayList<WoGroupSegment>()
        workout.wOGroups?.forEachIndexed { index, it ->
            val exerciseMap = LinkedHashMap<ExerciseMeta, ExerciseWrap>()
            it.exerciseMetaList?.let { exMetaList ->
                exMetaList.forEach { meta ->
                    val exerciseRef = meta.refPath!!
                    var exerciseWrap: ExerciseWrap? =
                        ExerciseRepository.getCachedData(exerciseRef)
                    // Exercises found neither in the cache nor via getExercise are left out of the
                    // group's map, so a group can end up with fewer exercises than its meta list.
                    if (exerciseWrap == null) {
                        val ex = getExercise(exerciseRef)
                        if (ex != null) {
                            exerciseWrap = ExerciseWrap(ex.documentId, meta.refPath ?: "", ex)
                            exerciseMap[meta] = exerciseWrap
                        }
                    } else {
                        exerciseMap[meta] = exerciseWrap
                    }
                }
            }
            // A group with no sets value counts as one set.
            val woSegment = WoGroupSegment(it, it.sets ?: 1, exerciseMap)
            exCellList.add(woSegment)
        }

        // Body part map to know which body parts are being trained and in how much volume
        // To be used in calculating actual sets
        val bodyPartSetMap = WorkoutUtils.bodyPartSetMap(exCellList)

        // Decides whether sets get overridden for this day; the date is parsed from selectedDate
        // as yyyyMMdd, with an empty string passed when no date is selected.
        val (override, adjustedInfo) = WorkoutUtils.currentSetAdjustmentMap(
            workoutId ?: "",
            workout.sp_feedback ?: false,
            workoutData?.isFromLastWeek ?: false,
            workoutAggregateWrap(),
            workOutWiseProgress,
            DateHelper.getDate(selectedDate ?: "", "yyyyMMdd"),
            bodyPartSetMap
        )

        // Result will contain map of set to adjust as well as flag whether set should be adjusted or not
        val result = WorkoutUtils.adjustSets(exCellList, override, adjustedInfo)
        adjustedSetMap = result.first

        // Add the group with adjusted sets only if any of set is adjusted
        groupAdjustedMap = if (result.second) {
            // When any set was adjusted, the stored group adjustment is rebuilt as original versus
            // adjusted set counts per group, in group order; otherwise the incoming adjustedInfo
            // is kept.
            GroupAdjustment(exCellList.map { AdjustmentTuple(it.originalSets, it.sets()) })
        } else {
            adjustedInfo
        }

        var groupIndex = 0

        exCellList.forEach { woSegment ->
            val group = woSegment.woGroup
            // The adjusted sets are written onto the group itself, so later reads of the group see
            // them.
            group.adjustedSet = woSegment.adjustedSets

            val exerciseMap = woSegment.exerciseMap

            if (!group.title.isNullOrEmpty() || !group.description.isNullOrEmpty()) {
                exerciseAssignedList.add(
                    WorkoutDetailSegmentHeaderCell(
                        group.title ?: "",
                        group.description ?: ""
                    )
                )
            }

            exerciseAssignedList.add(
                WorkoutDetailCardHeaderCell(
                    woSegment.sets(),
                    group.type,
                    group.duration
                )
            )


            if (!group.localizedNotes.isNullOrEmpty()) {
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell(group.localizedNotes))
            } else {
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell(null))
            }

            prepareExercises(woSegment, groupIndex)

            //do not show Card Seperator Cell after last woSegment
            if ((workout.wOGroups == null) || (groupIndex != workout.wOGroups?.size!! - 1)) {
                exerciseAssignedList.add(
                    WorkoutDetailCardSeperatorCell(
                        R.dimen.dimen_30
                    )
                )
            }

            groupIndex++
        }

        // Inserted at position 0 so the header sits above the stats cell and separator added
        // earlier.
        exerciseDetailList.add(
            0, WorkoutDetailHeaderCell(
                workout.descLocalized,
                workout.duration,
                WorkoutIntensityType.fromKey(workout.intensity ?: ""),
                workout.targetCals,
                workout.targetHeartRate,
                workout.nameLocalized,
                targetArea,
                equipmentsList,
                currentProgressPercentage,
                workoutId?.let { id -> TrainerRepository.trainer?.trainer?.liveClassMap?.findLiveClass(id, selectedDate) },
                downloadState, workout.intro == true
            )
        )
    }

    /**
     * Builds the user-reps list; unlike prepareWorkoutList it applies no set adjustment, no
     * minimum-1% progress rounding and no completed-stats cell.
     */
    private fun prepareWorkoutListForUserReps() {

        val workout = workout
        val bodyParts = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)


        val targetArea = ArrayList<String>()

        val progress = workOutWiseProgress?.dayWise
        exerciseCompleted = progress?.completed ?: 0

        val exCount = progress?.exCount ?: 1
        currentProgressPercentage =
            (((progress?.completed ?: 0) * 100).toDouble() / max(1, exCount))

        workout.targetArea?.forEach {
            bodyParts?.valueOf(it)?.let {
                targetArea.add(it)
            }
        }

        workoutName = workout.nameLocalized

        var groupIndex = 0

        workout.wOGroups?.forEach { group ->
            val exercises = group.exerciseMetaList
            // Groups without exercises add no cells, but groupIndex still advances so indices stay
            // aligned with wOGroups.
            if (!exercises.isNullOrEmpty()) {
                if (!group.title.isNullOrEmpty() || !group.description.isNullOrEmpty()) {
                    exerciseUserRepsList.add(
                        WorkoutDetailSegmentHeaderCell(
                            group.title ?: "",
                            group.description ?: ""
                        )
                    )
                }

                exerciseUserRepsList.add(
                    WorkoutDetailCardHeaderCell(
                        group.sets() ?: 0,
                        group.type,
                        group.duration
                    )
                )

                exerciseUserRepsList.add(WorkoutDetailExerciseSeparatorCell(null))

                prepareExercisesForUserReps(exercises, groupIndex, group)
            }
            groupIndex++
        }

    }
}
