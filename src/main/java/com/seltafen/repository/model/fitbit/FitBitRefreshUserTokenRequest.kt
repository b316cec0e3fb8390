package com.seltafen.repository.model.fitbit

import com.squareup.moshi.Json

/**
 * Asks FitBit for a new access token (grant_type "refresh_token").
 */
data class FitBitRefreshUserTokenRequest(
    @Json(name = "grant_type")
    val grantType: String,
    @Json(name = "refresh_token")
    val refreshToken: String
)
