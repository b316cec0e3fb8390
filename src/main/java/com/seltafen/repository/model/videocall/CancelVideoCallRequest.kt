/*
 * The request body asking to cancel booking book_id for cid.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class CancelVideoCallRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "book_id")
    val book_id: String
)
