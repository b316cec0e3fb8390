/*
 * Request that asks for video call availability between start_date and end_date, which are passed
 * as strings.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

/**
 * Only cid and the two dates are non-null; book_id, trainerId, mode, serviceId and locationId may
 * be null.
 */
data class CheckAvailabilityRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "start_date")
    val start_date: String,
    @Json(name = "end_date")
    val end_date: String,
    @Json(name = "book_id")
    val book_id: String?,
    @Json(name = "trainerId")
    val trainerId: String?,
    @Json(name = "mode")
    val mode: String?,
    @Json(name = "serviceId")
    val serviceId: String?,
    @Json(name = "locationId")
    val locationId: String?
)
