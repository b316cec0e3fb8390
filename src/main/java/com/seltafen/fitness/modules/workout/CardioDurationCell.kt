/*
 * List cell for a cardio duration, with an optional suffix and a bar flag.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class CardioDurationCell(
    val duration: Int,
    val hideVerticalBar: Boolean,
    val suffix: String? = null,
) : Cell
