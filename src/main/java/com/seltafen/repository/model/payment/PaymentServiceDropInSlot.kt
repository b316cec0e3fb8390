/*
 * Slot nested in the pre-pay check request; time stays raw text.
 */
package com.seltafen.repository.model.payment

import com.squareup.moshi.Json

data class PaymentServiceDropInSlot(
    @Json(name = "time")
    val time: String,
    @Json(name = "duration")
    val duration: Int
)
