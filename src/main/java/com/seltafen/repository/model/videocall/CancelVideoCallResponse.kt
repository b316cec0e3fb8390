/*
 * The cancel reply: whether it worked, plus an optional message.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class CancelVideoCallResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?
)
