package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

/**
 * Moves booking book_id from old_time to time (both ISO times in UTC).
 */
data class RescheduleVideoCallRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "book_id")
    val book_id: String,
    @Json(name = "old_time")
    val old_time: String,
    @Json(name = "time")
    val time: String
)
