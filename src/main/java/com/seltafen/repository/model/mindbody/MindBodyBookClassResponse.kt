/*
 * The reply to booking a class: whether it worked, plus an optional message.
 */
package com.seltafen.repository.model.mindbody

import com.squareup.moshi.Json

data class MindBodyBookClassResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?
)
