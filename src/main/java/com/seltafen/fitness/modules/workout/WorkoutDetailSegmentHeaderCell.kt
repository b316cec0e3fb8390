/*
 * A titled section heading within a workout's detail, with its description.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class WorkoutDetailSegmentHeaderCell(
    val title: String,
    val description: String
) : Cell
