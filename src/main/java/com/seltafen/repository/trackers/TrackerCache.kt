/*
 * Holds one MutableStateFlow per day id, created on first use by either flow or put. A subscriber
 * that arrives before the data sees null first, then the stored wrap. get reads an existing entry
 * without creating one, and returns null for an unseen day.
 */
package com.seltafen.repository.trackers

import com.seltafen.repository.components.DayActivityWrap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

// What a tracker reported, by day (yyyyMMdd); each day can be followed as a flow
internal class TrackerCache {
    private val days = mutableMapOf<String, MutableStateFlow<DayActivityWrap?>>()

    fun flow(dayId: String): Flow<DayActivityWrap?> = days.getOrPut(dayId) { MutableStateFlow(null) }

    fun get(dayId: String): DayActivityWrap? = days[dayId]?.value

    fun put(dayId: String, wrap: DayActivityWrap) {
        days.getOrPut(dayId) { MutableStateFlow(null) }.value = wrap
    }
}
