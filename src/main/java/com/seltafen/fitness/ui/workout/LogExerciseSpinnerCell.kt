package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * One entry of the exercise picker in a set log: the exercise id and its shown name.
 */
data class LogExerciseSpinnerCell(val id: String, val name: String) : Cell
