/*
 * Wraps the measurements aggregate document; its body is the nested day-to-measurement map as
 * given.
 */
package com.seltafen.repository.components

/**
 * Measurements logged, keyed by day (yyyyMMdd), then by measurement.
 */
class MeasurementAggregateWrap(id: String, remotePath: String, val measurementAggregate: Map<String, Map<String, Any>>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = measurementAggregate

    companion object {
        const val ID = "measurements"

        /**
         * Both id and remotePath are set to ID.
         */
        fun makeWrap(map: Map<String, Map<String, Any>>) = MeasurementAggregateWrap(ID, ID, map)
    }
}
