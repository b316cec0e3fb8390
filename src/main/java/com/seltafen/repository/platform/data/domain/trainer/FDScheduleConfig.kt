/*
 * Builds a weekly schedule from a loosely typed map, keeping each key under "week" with its
 * parseable availability entries.
 */
package com.seltafen.repository.platform.data.domain.trainer

data class FDScheduleConfig(val week: Map<String, List<FDStaffAvailability>>) {
    companion object {
        fun parse(any: Any?): FDScheduleConfig {
            val map = any as? Map<*, *> ?: return FDScheduleConfig(emptyMap())
            @Suppress("UNCHECKED_CAST")
            val week = map["week"] as? Map<String, *>
            val parsedWeek = week?.entries?.associate { 
                val key = it.key
                // Non-list values become empty lists; items that parse rejects with null are
                // dropped.
                val value = (it.value as? List<*>)?.mapNotNull { item -> 
                    FDStaffAvailability.parse(item)
                } ?: emptyList()
                key to value
            }?.toMap() ?: emptyMap()
            return FDScheduleConfig(parsedWeek)
        }
    }
}
