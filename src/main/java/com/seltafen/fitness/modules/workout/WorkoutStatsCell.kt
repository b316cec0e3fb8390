package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * What was recorded for a finished workout; showTabs tells whether the exercise and log tabs sit
 * under it.
 */
data class WorkoutStatsCell(
    val startTime: Long?,
    val duration: Int?,
    val cals: Int,
    val avgHr: Int,
    val minHr: Int,
    val maxHr: Int,
    val notes: String?,
    val feedback: Int?,
    val isRpeEnabled: Boolean,
    val isWorkoutCompleted: Boolean,
    val distance: Double?,
    var showTabs: Boolean = false
) : Cell
