/*
 * Schedule reply holding a success flag, a required program and a challenge that may be null.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreScheduleResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "program") val program: ExploreSchedule,
    @Json(name = "challenge") val challenge: ExploreChallenge?
)
