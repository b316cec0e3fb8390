/*
 * Models one price option of a pack as stored in Firestore, with getters that fill in defaults for
 * missing fields and derive prices. sellingPrice takes the discounted price only when the discount
 * flag is on and a discounted price is set. dayPrice and classPrice divide that price by days or
 * sessions. @PropertyName on getter and setter maps stored names, such as trial for
 * enableTrialPack. Parcelling is hand-written as 20 positional values.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * One way to buy a pack: price in currency for duration units of duration_type (one time or as
 * a subscription, by mode), or for a number of sessions; with an optional discount and trial.
 */
data class PriceOptions(
    var id: String? = null,
    var title: String? = null,
    var mode: String? = null,
    var currency: String? = null,
    var price: Double? = null,
    var duration: Int? = null,
    @get:PropertyName("duration_type") @set:PropertyName("duration_type")
    var duration_type: String? = null,
    var numSessions: Int? = null,
    var enabled: Boolean? = null,
    var active: Boolean? = null,
    var iap: Boolean? = null,
    @get:PropertyName("play_product_id") @set:PropertyName("play_product_id")
    var play_product_id: String? = null,
    var discount: Boolean? = null,
    @get:PropertyName("discounted_price") @set:PropertyName("discounted_price")
    var discounted_price: Double? = null,
    @get:PropertyName("trial") @set:PropertyName("trial")
    var enableTrialPack: Boolean? = null,
    @get:PropertyName("trial_cost") @set:PropertyName("trial_cost")
    var trialCost: Double? = null,
    @get:PropertyName("trial_duration") @set:PropertyName("trial_duration")
    var trialDuration: Int? = null,
    @get:PropertyName("trial_duration_type") @set:PropertyName("trial_duration_type")
    var trialDurationType: String? = null,
    var validityEnabled: Boolean? = null,
    @get:PropertyName("subs_duration_type") @set:PropertyName("subs_duration_type")
    var subs_duration_type: String? = null
) : Parcelable {

    /**
     * These null-safe getters turn a missing field into "" or 0.
     */
    fun id(): String = id ?: ""

    fun mode(): String = mode ?: ""

    fun currency(): String = currency ?: ""

    fun price(): Double = price ?: 0.0

    fun duration(): Int = duration ?: 0

    fun durationType(): String = duration_type ?: ""

    fun playProductId(): String = play_product_id ?: ""

    /**
     * Only an explicit false disables the option; null counts as enabled.
     */
    fun isEnabled(): Boolean = enabled != false

    /**
     * As with isEnabled, null counts as active.
     */
    fun active(): Boolean = active != false

    /**
     * Unlike enabled and active, iap must be explicitly true.
     */
    fun isInAppPurchaseEnabled(): Boolean = iap == true

    /**
     * Needs both the flag and a value; discount true with no discounted price makes sellingPrice
     * fall back to price.
     */
    fun isDiscountEnabled(): Boolean = discount == true && discounted_price != null

    /**
     * Returns the discounted price or 0.0 whether or not the discount is on.
     */
    fun discountedPrice(): Double = discounted_price ?: 0.0

    // What is paid: the discounted price when a discount applies.
    fun sellingPrice(): Double? = if (isDiscountEnabled()) discounted_price else price

    /**
     * Null counts as no trial.
     */
    fun isTrialPackEnabled(): Boolean = enableTrialPack == true

    /**
     * 0.0 when no trial cost is set.
     */
    fun trialCost(): Double = trialCost ?: 0.0

    /**
     * Unlike the other trial getters, a missing duration stays null.
     */
    fun trialDuration(): Int? = trialDuration

    fun trialDurationType(): String = trialDurationType ?: ""

    /**
     * The price of one day: 90 for 3 months (90 days) gives 1.0 a day. Null without a price or
     * duration.
     */
    fun dayPrice(): Double? {
        // Null when no discount applies and price is missing.
        val total = sellingPrice() ?: return null
        // Duration times the day factor of duration_type, as PurchaseDurationType gives it:
        // duration 2 with a factor of 7 gives 14 days.
        val days = duration() * PurchaseDurationType.find(duration_type).factor()
        // A zero duration or a non-positive day count returns null instead of dividing by zero.
        return if (days > 0) total / days else null
    }

    // The price of one session of a session pack; null without sessions.
    fun classPrice(): Double? {
        val total = sellingPrice() ?: return null
        // Price 100 over 10 sessions gives 10.0; missing sessions give null.
        val sessions = numSessions ?: return null
        // Zero sessions return null instead of dividing by zero.
        return if (sessions > 0) total / sessions else null
    }

    // The recurrence of a subscription, as SubscriptionDurationType gives it: "month", "2 month".
    fun subsDurationType(): String? =
        PurchasesRecurrence(duration_type?.removeSuffix("s"), duration).getSubsDurationString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This list fixes the parcel order that createFromParcel reads; writeValue keeps the type
        // of each nullable value.
        listOf(id, title, mode, currency, price, duration, duration_type, numSessions, enabled, active, iap, play_product_id,
            discount, discounted_price, enableTrialPack, trialCost, trialDuration, trialDurationType, validityEnabled, subs_duration_type)
            .forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceOptions> {
            override fun createFromParcel(parcel: Parcel): PriceOptions {
                // 20 matches the number of values written; each v[i] is cast to the type written
                // at that position.
                val v = List(20) { parcel.readValue(PriceOptions::class.java.classLoader) }
                // A positional constructor call, so the read order must match both the write list
                // and the constructor's parameter order.
                return PriceOptions(
                    v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as Double?, v[5] as Int?,
                    v[6] as String?, v[7] as Int?, v[8] as Boolean?, v[9] as Boolean?, v[10] as Boolean?, v[11] as String?,
                    v[12] as Boolean?, v[13] as Double?, v[14] as Boolean?, v[15] as Double?, v[16] as Int?, v[17] as String?,
                    v[18] as Boolean?, v[19] as String?
                )
            }

            override fun newArray(size: Int): Array<PriceOptions?> = arrayOfNulls(size)
        }
    }
}
