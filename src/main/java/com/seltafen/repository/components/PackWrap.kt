/*
 * Wraps a pack and answers pricing questions about its price options. Each query first filters the
 * options, keeping those with in-app purchase enabled when isIAP is true and generally enabled
 * ones otherwise. It then scans them for maximum prices or for whether a discount can be inferred.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Pack
import com.seltafen.repository.data.PriceOptions
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class PackWrap(private val _id: String, private val _path: String, val pack: Pack) :
    Wrap, Parcelable {

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any {
        return pack
    }

    private fun priceOptions(isIAP: Boolean = false): List<PriceOptions> =
        pack.price_opts.filter { if (isIAP) it.isInAppPurchaseEnabled() else it.isEnabled() }

    // Highest non-zero day price among the enabled options, 0.0 if there is none
    fun maxDayPrice(isIAP: Boolean = false): Double? {
        // Example: day prices null, 0.0, 4.0 and 2.5 skip the null and the zero and return 4.0.
        var max = 0.0
        priceOptions(isIAP).forEach { option ->
            option.dayPrice()?.let { price ->
                if (price != 0.0) {
                    max = price.coerceAtLeast(max)
                }
            }
        }
        return max
    }

    // Highest non-zero class price among the enabled options, 0.0 if there is none
    fun maxClassPrice(isIAP: Boolean = false): Double? {
        var max = 0.0
        priceOptions(isIAP).forEach { option ->
            option.classPrice()?.let { price ->
                if (price != 0.0) {
                    max = price.coerceAtLeast(max)
                }
            }
        }
        return max
    }

    /**
     * Inference needs inferDiscount set to true and more than one filtered option. Among active
     * options it also needs no missing price, a single currency and no option with its own
     * discount enabled. Add-on packs check class prices; other packs check day prices and also
     * need a durationPriceType.
     */
    fun shouldInfer(isIAP: Boolean = false): Boolean {
        val option = priceOptions(isIAP)
        // The first filtered option's currency is the reference for every active option, whether
        // or not that first option is active itself.
        val currency = option.firstOrNull()?.currency()
        var differentCurrency = false
        var null_price = false
        var discountEnabled = false

        option.forEach {
            if (it.active()) {
                if (if (pack.isSupportedAddonType()) {
                        it.classPrice() == null
                    } else {
                        it.dayPrice() == null
                    }
                ) {
                    null_price = true
                }
                if (it.currency() != currency) {
                    differentCurrency = true
                }
                if (it.isDiscountEnabled()) {
                    discountEnabled = true
                }
            }
        }

        if (pack.isSupportedAddonType()) {
            // option.size counts all filtered options, inactive ones included.
            return pack.inferDiscount == true && option.size > 1 && !null_price && !differentCurrency && !discountEnabled
        }
        return pack.inferDiscount == true && option.size > 1 && pack.durationPriceType != null && !null_price && !differentCurrency && !discountEnabled
    }

    fun shouldInferBestValue(isIAP: Boolean = false): Boolean {
        return shouldInfer(isIAP) && pack.inferBestValue == true
    }
}
