/*
 * Reply to a booking request; if the constructor is called without them, status_code defaults to
 * 200 and code to null.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class BookVideoCallResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "status_code")
    var status_code: Int = 200,
    @Json(name = "message")
    val message: String,
    @Json(name = "code")
    val code: String? = null
)
