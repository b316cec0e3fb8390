package com.seltafen.repository.model.payment

import com.squareup.moshi.Json

/**
 * Asks whether the user may buy a drop-in visit of a group class session.
 */
data class PaymentInstancePrePayCheckRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "instanceId")
    val instanceId: String,
    @Json(name = "mode")
    val mode: String
)
