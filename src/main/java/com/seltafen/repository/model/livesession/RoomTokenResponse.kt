/*
 * The reply wraps the room code and token in data, and success and message report how the request
 * went.
 */
package com.seltafen.repository.model.livesession

import com.squareup.moshi.Json

/**
 * The video room of a booking and the user's token to join it.
 */
data class RoomTokenResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?,
    @Json(name = "data")
    val data: RoomToken
)

/**
 * Either the room code or the token may be null.
 */
data class RoomToken(
    @Json(name = "roomCode")
    val roomCode: String?,
    @Json(name = "token")
    val token: String?
)
