package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * Row between two exercises of a card, with the group notes when there are any.
 */
data class WorkoutDetailExerciseSeparatorCell(
    val notes: String? = null,
    val showVerticalLine: Boolean = true
) : Cell
