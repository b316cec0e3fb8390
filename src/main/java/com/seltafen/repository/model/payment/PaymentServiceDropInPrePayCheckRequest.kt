/*
 * Moshi-mapped request body that pairs a drop-in service, trainer, location and contact email with
 * one chosen slot; every field is required and non-null.
 */
package com.seltafen.repository.model.payment

import com.squareup.moshi.Json

data class PaymentServiceDropInPrePayCheckRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "serviceId")
    val serviceId: String,
    @Json(name = "mode")
    val mode: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "trainerId")
    val trainerId: String,
    @Json(name = "locationId")
    val locationId: String,
    @Json(name = "slot")
    val slot: PaymentServiceDropInSlot
)
