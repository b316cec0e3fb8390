package com.seltafen.repository.data

/**
 * The user's FitBit tokens.
 */
data class FitBitInfo(
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var userId: String? = null
)
