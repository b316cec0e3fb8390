/*
 * Wraps the user's activity aggregate, one DayActivity per day, as a stored document whose body is
 * that map.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.DayActivity

/**
 * Activity tracked, keyed by day (yyyyMMdd).
 */
class ActivityAggregateWrap(id: String, remotePath: String, val map: Map<String, DayActivity>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map

    companion object {
        const val ID = "activity"

        /**
         * Both id and remotePath are set to ID.
         */
        fun makeWrap(map: Map<String, DayActivity>) = ActivityAggregateWrap(ID, ID, map)
    }
}
