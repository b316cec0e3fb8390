package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * The "add set" row under a set log.
 */
data class ExerciseRepsAddNewCell(val isDeleting: Boolean = false) : Cell
