package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * Header of a workout card: the set count, the group type and, for timed groups, its duration.
 */
data class WorkoutDetailCardHeaderCell(
    val setsCount: Int,
    val type: String?,
    val duration: Int?,
    val notes: String? = null
) : Cell
