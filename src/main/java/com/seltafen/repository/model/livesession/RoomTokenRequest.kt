/*
 * The request body naming the staff member and booking whose room token is wanted.
 */
package com.seltafen.repository.model.livesession

import com.squareup.moshi.Json

data class RoomTokenRequest(
    @Json(name = "staffId")
    val staffId: String,
    @Json(name = "bookingId")
    val bookingId: String
)
