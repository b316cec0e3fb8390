package com.seltafen.repository.model.payment

import com.squareup.moshi.Json

/**
 * Asks whether the user may buy a pack's pricing option now.
 */
data class PaymentPrePayCheckRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "packId")
    val packId: String,
    @Json(name = "pricingId")
    val pricingId: String?
)
