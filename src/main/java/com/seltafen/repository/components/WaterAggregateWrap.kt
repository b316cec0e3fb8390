/*
 * Wraps the per-day water totals as one aggregate document whose fields are the day keys; makeWrap
 * uses the fixed "water" as both id and path.
 */
package com.seltafen.repository.components

/**
 * Water drunk, keyed by day (yyyyMMdd).
 */
class WaterAggregateWrap(id: String, remotePath: String, val waterAggregate: Map<String, WaterAggregate>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = waterAggregate

    companion object {
        const val ID = "water"

        fun makeWrap(map: Map<String, WaterAggregate>) = WaterAggregateWrap(ID, ID, map)
    }
}

data class WaterAggregate(var total: Double? = null)
