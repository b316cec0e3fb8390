/*
 * Moshi maps FitBit's activity log JSON onto these classes by their @Json names. Every field and
 * list entry is nullable, so a missing key or a null item reads as null instead of failing.
 */
package com.seltafen.repository.model.fitbit

import com.squareup.moshi.Json

/**
 * The activities FitBit logged after a date. duration is in milliseconds; startTime is ISO.
 */
data class FitBitActivityLogResponse(
    @Json(name = "activities")
    val activities: List<FitBitActivity?>?
)

/**
 * One logged activity; any value the log leaves out stays null.
 */
data class FitBitActivity(
    @Json(name = "startTime")
    val startTime: String?,
    @Json(name = "duration")
    val duration: Long?,
    @Json(name = "calories")
    val calories: Double?,
    @Json(name = "averageHeartRate")
    val averageHeartRate: Int?,
    @Json(name = "distance")
    val distance: Double?
)
