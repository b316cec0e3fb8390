/*
 * Wraps the per-day nutrition aggregate; its body is the day-to-Macros map, and makeWrap uses ID
 * as both id and path.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Macros

/**
 * Macros eaten, keyed by day (yyyyMMdd).
 */
class NutritionAggregateWrap(id: String, remotePath: String, val map: Map<String, Macros>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map

    companion object {
        const val ID = "nutrition"

        fun makeWrap(map: Map<String, Macros>) = NutritionAggregateWrap(ID, ID, map)
    }
}
