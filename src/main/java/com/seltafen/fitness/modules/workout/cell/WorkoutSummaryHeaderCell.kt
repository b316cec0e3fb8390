/*
 * Holds the text of a workout summary header as an immutable Cell.
 */
package com.seltafen.fitness.modules.workout.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Each metric pairs label text with value text; sync defaults to enabled and background to null.
 */
data class WorkoutSummaryHeaderCell(
    val headerDurationText: CharSequence,
    val headerDurationValue: CharSequence,
    val headerCaloriesBurntText: CharSequence,
    val headerCaloriesBurntValue: CharSequence,
    val headerHeartRateText: CharSequence,
    val headerHeartRateValue: CharSequence,
    val syncCtaEnabled: Boolean = true,
    val bgUrl: String? = null,
) : Cell
