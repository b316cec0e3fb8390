package com.seltafen.fitness.modules.workout

import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import kotlinx.parcelize.Parcelize

/**
 * One step of an exercise's instructions, with the number of steps it belongs to.
 */
@Parcelize
data class ExerciseInstructionCell(
    val desc: String,
    val totalSteps: Int
) : Cell, Parcelable
