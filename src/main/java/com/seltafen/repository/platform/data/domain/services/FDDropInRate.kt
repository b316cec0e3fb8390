/*
 * Builds a drop-in rate from a loosely typed map and returns null for any non-map input; when a
 * field helper yields null, enabled falls back to false and price to 0.0, while currency stays
 * null.
 */
package com.seltafen.repository.platform.data.domain.services

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.stringify

data class FDDropInRate(
    val currency: String?,
    val enabled: Boolean,
    val price: Double
) {

    companion object {

        fun parse(any: Any?): FDDropInRate? {
            // This null return lets FDService keep dropInRate null when drop_in_rate is absent or
            // not an object.
            if (any !is Map<*, *>) return null

            @Suppress("UNCHECKED_CAST")
            val map = any as? Map<String, Any?>? ?: return null

            return FDDropInRate(
                currency = map["currency"].stringify(null),
                enabled = map["enabled"].boolify(null) ?: false,
                price = map["price"].doublify(0.0) ?: 0.0
            )
        }
    }
}
