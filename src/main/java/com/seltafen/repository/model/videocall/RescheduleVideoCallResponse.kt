/*
 * Holds a reschedule result read by Moshi. status_code falls back to 200 when the JSON omits it.
 */
package com.seltafen.repository.model.videocall

import com.squareup.moshi.Json

data class RescheduleVideoCallResponse(@Json(name = "success") val success: Boolean,
                                       @Json(name = "message") val message: String,
                                       @Json(name = "status_code") var status_code: Int = 200)
