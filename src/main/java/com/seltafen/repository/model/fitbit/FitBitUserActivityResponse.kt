/*
 * Moshi reads FitBit's daily summary into step, floor and calorie counts plus a list of distances.
 * Every level is nullable, so an absent summary or field reads as null.
 */
package com.seltafen.repository.model.fitbit

import com.squareup.moshi.Json

/**
 * A day's activity summary from FitBit.
 */
data class FitBitUserActivityResponse(
    @Json(name = "summary")
    val summary: FitBitActivitySummary?
)

/**
 * The distances come as a list with one entry per activity label.
 */
data class FitBitActivitySummary(
    @Json(name = "steps")
    val steps: Int?,
    @Json(name = "floors")
    val floors: Int?,
    @Json(name = "activityCalories")
    val activityCalories: Int?,
    @Json(name = "distances")
    val distances: List<FitBitDistance>?
)

data class FitBitDistance(
    @Json(name = "activity")
    val activity: String?,
    @Json(name = "distance")
    val distance: Double?
)
