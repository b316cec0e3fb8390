/*
 * Moshi reads the pre-pay check reply. Every field defaults to null, so a reply that leaves any of
 * them out still builds, with those fields unset.
 */
package com.seltafen.repository.model.payment

import com.squareup.moshi.Json

/**
 * What the server says about a purchase: code is a PrePayStatus value; link is where the purchase
 * goes on; warning tells of a subscription that is cancelled and ends on endsOn (ISO date).
 */
data class PaymentPrePayCheckResponse(
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "warning")
    val warning: PrePayWarning? = null
)

/**
 * Both fields default to null, like those of the reply that holds them.
 */
data class PrePayWarning(
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "endsOn")
    val endsOn: String? = null
)
