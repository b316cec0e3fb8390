/*
 * JSON request body for booking a video call: cid and time must always be present, while the
 * trainer, service and location ids may be null.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class BookVideoCallRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "time")
    val time: String,
    @Json(name = "trainerId")
    val trainerId: String?,
    @Json(name = "serviceId")
    val serviceId: String?,
    @Json(name = "locationId")
    val locationId: String?
)
