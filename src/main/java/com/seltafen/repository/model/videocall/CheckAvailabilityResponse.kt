/*
 * Availability reply: a success flag, a message that may be null and a list of DayAvailability
 * entries.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class CheckAvailabilityResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?,
    @Json(name = "data")
    val data: List<DayAvailability>
)
