/*
 * Base cell for steps of a live workout, tied to its workout group and set index, with checks that
 * read the group's type, timing and rest setting. The top-level functions repeat these checks as
 * plain functions of a cell.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.EMOM_TYPE

/**
 * A step of the live workout, an exercise or a rest, in a set of its group.
 */
abstract class BaseExCell(val woGroup: WOGroup, val setIndex: Int) : Cell {

    /**
     * Compares the group's type string with the enum's value.
     */
    fun isAmrap() = woGroup.type == WorkoutSetType.AMRAP.value

    /**
     * False for any cell that isn't an ExerciseCell.
     */
    fun isPrimaryDuration() = (this as? ExerciseCell)?.exTrackerPrimary is ExTracker.Duration

    /** The group's time in seconds, which an AMRAP group is done in. */
    fun getAmrapDuration() = woGroup.duration ?: 0

    /** The group's time in seconds, given to each minute-round of an EMOM group. */
    fun getEmomDuration() = woGroup.duration ?: 0
}

fun isAmrap(cell: BaseExCell) = cell.isAmrap()

fun isPrimaryDuration(cell: BaseExCell) = cell.isPrimaryDuration()

fun isEmom(cell: BaseExCell) = cell.woGroup.type == WorkoutSetType.EMOM.value

/** An EMOM group resting after each exercise runs its clock per exercise, otherwise per set. */
fun getEmomType(cell: BaseExCell) =
    if (cell.woGroup.restAfter == RestAfter.EXERCISE.value) EMOM_TYPE.PER_EX else EMOM_TYPE.PER_SET

/**
 * False for non-exercise cells as well as for later exercises, since a null index isn't 0.
 */
fun isFirstExerciseInGroup(cell: BaseExCell) = (cell as? ExerciseCell)?.exerciseIndex == 0
