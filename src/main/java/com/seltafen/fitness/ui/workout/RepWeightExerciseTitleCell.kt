package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * The exercise picker above a set log: the exercises to choose from and the chosen one.
 */
data class RepWeightExerciseTitleCell(
    val alternates: List<LogExerciseSpinnerCell>,
    val selectedAlt: LogExerciseSpinnerCell,
    val isDeleting: Boolean = false
) : Cell
