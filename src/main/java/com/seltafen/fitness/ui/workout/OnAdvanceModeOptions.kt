/*
 * Callbacks from the advance mode list: four of them act on one exercise's user rep cell, and one
 * acts on a card header's notes.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell

/**
 * Actions offered on an exercise row and a card header of the advance mode list.
 */
interface OnAdvanceModeOptions {
    fun onAddLogs(cell: WorkoutUserRepCell)
    fun onPrevLogs(cell: WorkoutUserRepCell)
    fun onAlternates(cell: WorkoutUserRepCell)
    fun onViewDetails(cell: WorkoutUserRepCell)
    fun onNotes(cell: WorkoutDetailCardHeaderCell)
}
