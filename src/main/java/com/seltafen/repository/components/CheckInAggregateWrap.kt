/*
 * Wraps the check-in aggregate. Its body is the aggregate's data map, or an empty map when data is
 * null.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.CheckInAggregates

/**
 * The check-ins done, keyed by day (yyyyMMdd).
 */
class CheckInAggregateWrap(id: String, remotePath: String, val checkInAggregates: CheckInAggregates) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = checkInAggregates.data.orEmpty()
}
