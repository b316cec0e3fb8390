/*
 * Moshi reads FitBit's token reply: the new access and refresh tokens and the user's id.
 */
package com.seltafen.repository.model.fitbit

import com.squareup.moshi.Json

data class FitBitUserTokenResponse(
    @Json(name = "access_token")
    val accessToken: String?,
    @Json(name = "refresh_token")
    val refreshToken: String?,
    @Json(name = "user_id")
    val userId: String?
)
