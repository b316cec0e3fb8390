package com.seltafen.repository.data

/**
 * The check-ins done, keyed by day (yyyyMMdd).
 */
data class CheckInAggregates(var data: Map<String, Any?>? = null)
