package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutSetType

class LiveWorkoutViewModel(
    application: Application,
    private val workout: Workout,
    private val selectedSetNumber: Int,
    savedStateHandle: SavedStateHandle
) : BaseWorkoutViewModel(workout, selectedSetNumber), IRDPlaybackSession, IWebVideoCastSession {

    /**
     * Builds the flat cell list for one group: each circuit emits every exercise cell in order,
     * each followed by the rest cell that applies to it, if any. Returns an empty list when the
     * group has no sets or no exercises.
     */
    private fun makeGroupCells(
        groupIndex: Int,
        group: WOGroup
    ): List<BaseExCell> {
        val cells: ArrayList<BaseExCell> = arrayListOf()

        val isRepeatAllRestEnabled = group.restAfterCircuitEnable ?: false

        // Circuit rest counts only when some entry is positive; an all-zero list is treated like
        // no circuit rest.
        val hasCircuitRest = group.restAfterCircuit?.any { it > 0 } ?: false

        val isAmrapType = group.type == WorkoutSetType.AMRAP.value

        // AMRAP groups are forced to a single circuit here, and this writes the set count back
        // onto the group itself, so it must run before sets() is read for the loop bound.
        if (isAmrapType) {
            group.setSets(1)
        }

        val groupSetCount = group.sets()?.toInt() ?: 0

        for (circuit in 0 until groupSetCount) {

            val exerciseMetaListSize = group.exerciseMetaList?.size ?: 0

            // Rest values are read as [minutes, seconds]; a missing list or index reads as 0. For
            // example, rest [1, 30] gives a 1 min 30 s rest cell.
            group.exerciseMetaList?.forEachIndexed { exIndex, exerciseMeta ->
                val exerciseSetNumberForVideo: Int =
                    group.exerciseMetaList?.filter { it.refPath == exerciseMeta.refPath }
                        ?.indexOf(exerciseMeta) ?: 0

                val exCell = ExerciseCell(
                    app,
                    group,
                    groupIndex,
                    exIndex,
                    circuit + 1,
                    null,
                    exerciseMeta,
                    setNumberForVideo = exerciseSetNumberForVideo
                )

                cells.add(exCell)

                // Check which rest time to use based on group's restAfter setting
                val useExerciseRest = (group.restAfter ?: "") ==
                    RestAfter.EXERCISE.value

                if (useExerciseRest) {
                    // Use rest time from ExerciseMeta
                    val restMin = exerciseMeta.rest?.getOrElse(0) { 0 } ?: 0
                    val restSec = exerciseMeta.rest?.getOrElse(1) { 0 } ?: 0

                    when {
                        // After the last exercise of the final circuit with repeat-all rest
                        // enabled, circuit rest replaces the exercise's own rest, and no rest cell
                        // is added when the circuit rest is zero.
                        exIndex == exerciseMetaListSize - 1 -> {
                            if (circuit == groupSetCount - 1 && isRepeatAllRestEnabled) {
                                if (hasCircuitRest) {
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                            group.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            exerciseLogKey = exCell.logKey(exerciseMeta.refPath),
                                            isGroupRestCell = true
                                        )
                                    )
                                }
                            } else {
                                // Here exIndex is always the last one, so isGroupRestCell reduces
                                // to the repeat-all condition.
                                if (restMin > 0 || restSec > 0) {
                                    val restCell = RestCell(
                                        group,
                                        restMin,
                                        restSec,
                                        circuit + 1,
                                        isGroupRestCell = exIndex == exerciseMetaListSize - 1 &&
                                            (!isRepeatAllRestEnabled || !hasCircuitRest),
                                        exerciseLogKey = exCell.logKey(exerciseMeta.refPath)
                                    )
                                    cells.add(restCell)
                                } else if (exIndex == exerciseMetaListSize - 1 &&
                                    (!isRepeatAllRestEnabled || !hasCircuitRest)
                                ) {
                                    // With no rest after the group's last exercise, that exercise
                                    // cell is the group's final cell, and its bottom bar is
                                    // hidden. This never applies when the final circuit ended with
                                    // circuit rest.
                                    if (cells.last() is ExerciseCell) {
                                        (cells.last() as ExerciseCell).showBottomBar = false
                                    }
                                }
                            }
                        }

                        // Non-last exercises get their own rest only when it is non-zero; the
                        // group-flag expression below is always false on this branch.
                        restMin > 0 || restSec > 0 -> {
                            val restCell = RestCell(
                                group,
                                restMin,
                                restSec,
                                circuit + 1,
                                isGroupRestCell = exIndex == exerciseMetaListSize - 1 &&
                                    (!isRepeatAllRestEnabled || !hasCircuitRest),
                                exerciseLogKey = exCell.logKey(exerciseMeta.refPath)
                            )
                            cells.add(restCell)
                        }
                    }
                } else {
                    // Use group's rest time, added after the last exercise only
                    when {
                        exIndex == exerciseMetaListSize - 1 -> {
                            if (circuit == groupSetCount - 1 && isRepeatAllRestEnabled) {
                                if (hasCircuitRest) {
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                            group.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            exerciseLogKey = exCell.logKey(exerciseMeta.refPath),
                                            isGroupRestCell = true
                                        )
                                    )
                                }
                            } else {
                                // The Elvis operator binds tighter than >, so each side reads as
                                // (value ?: 0) > 0.
                                if (group.rest?.getOrElse(0) { 0 } ?: 0 > 0 ||
                                    group.rest?.getOrElse(1) { 0 } ?: 0 > 0
                                ) {
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.rest?.getOrElse(0) { 0 } ?: 0,
                                            group.rest?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            isGroupRestCell = !isRepeatAllRestEnabled || !hasCircuitRest,
                                            exerciseLogKey = exCell.logKey(exerciseMeta.refPath)
                                        )
                                    )
                                } else if (!isRepeatAllRestEnabled ||
                                    !hasCircuitRest
                                ) {
                                    if (cells.last() is ExerciseCell) {
                                        (cells.last() as ExerciseCell).showBottomBar = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cells
    }
}
