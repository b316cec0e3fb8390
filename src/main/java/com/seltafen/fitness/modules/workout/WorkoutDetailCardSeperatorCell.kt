package com.seltafen.fitness.modules.workout

import androidx.annotation.DimenRes
import com.seltafen.fitness.ui.cell.Cell

/**
 * Space between two workout cards; the height is a dimension resource.
 */
data class WorkoutDetailCardSeperatorCell(@DimenRes val height: Int) : Cell
