package com.seltafen.fitness.modules.purchase.cell

import com.android.billingclient.api.ProductDetails
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.repository.data.PurchaseDurationType
import com.seltafen.repository.data.PurchasesRecurrence

/**
 * The recurring phase of a subscription offer: the last one, after any trial or intro phase.
 */
fun ProductDetails.SubscriptionOfferDetails.pricing(): ProductDetails.PricingPhase? =
    pricingPhases.pricingPhaseList.lastOrNull()

/**
 * The trial phase of an offer: the first phase when more than one comes before the recurring one.
 */
fun ProductDetails.SubscriptionOfferDetails.trialPricing(): ProductDetails.PricingPhase? =
    pricingPhases.pricingPhaseList.takeIf { it.size > 1 }?.firstOrNull()

/**
 * The count of an ISO 8601 period: "P3M" gives "3", "P1Y" gives "1".
 */
fun String.iso8601Period(): String = filter { it.isDigit() }

/**
 * The duration type of a phase's billing period, as pack price options name it ("months").
 */
fun ProductDetails.PricingPhase.durationType(): String = when (billingPeriod.lastOrNull()) {
    'W' -> PurchaseDurationType.WEEKS
    'M' -> PurchaseDurationType.MONTHS
    'Y' -> PurchaseDurationType.YEARS
    else -> PurchaseDurationType.DAYS
}.durationType

/**
 * The recurrence of a phase as a subscription names it: "month", "2 week", a quarter or a year.
 */
fun ProductDetails.PricingPhase.subDurationType(): String? =
    PurchasesRecurrence(durationType().removeSuffix("s"), billingPeriod.iso8601Period().toSafeInt(1)).getSubsDurationString()
