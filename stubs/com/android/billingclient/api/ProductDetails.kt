// Stand-in for Play Billing's ProductDetails, Purchase and the deprecated SkuDetails
// (com.android.billingclient:billing 7.x): the fields the app reads. A product is built by whoever
// makes it known to the BillingClient stand-in; a purchase is read from Play's purchase JSON.
package com.android.billingclient.api

import org.json.JSONObject

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
) {
    class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val priceCurrencyCode: String)

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val priceAmountMicros: Long, val priceCurrencyCode: String, val formattedPrice: String, val billingPeriod: String)
}

class Purchase(originalJson: String, signature: String) {
    private val json = JSONObject(originalJson)
    val orderId: String? = json.optString("orderId").ifEmpty { null }
    val packageName: String = json.optString("packageName")
    val purchaseToken: String = json.optString("purchaseToken")
    val purchaseTime: Long = json.optLong("purchaseTime")
    /**
     * Keeps the raw JSON value, which is 0 when absent; Play maps a stored 4 to PENDING (2) and
     * anything else, absent included, to PURCHASED (1).
     */
    val purchaseState: Int = json.optInt("purchaseState")
    val quantity: Int = json.optInt("quantity", 1)
    val isAutoRenewing: Boolean = json.optBoolean("autoRenewing")
    val isAcknowledged: Boolean = json.optBoolean("acknowledged", true)
}

class SkuDetails private constructor(val sku: String, val price: String, val priceCurrencyCode: String)
