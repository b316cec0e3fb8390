/*
 * Parses a loosely typed map into a title and a list of day strings, using empty values instead of
 * failing.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.stringify

data class FDWorkingDays(val title: String, val days: List<String>) {

    companion object {
        fun parse(any: Any?): FDWorkingDays {
            // Input that is not a map gives an empty title and an empty list.
            val map = any as? Map<String, Any?> ?: return FDWorkingDays("", emptyList())

            val title = map["title"].stringify(null) ?: ""

            // Entries whose stringify returns null are dropped.
            val values = (map["values"] as? List<*>)?.mapNotNull { it.stringify(null) } ?: emptyList()

            return FDWorkingDays(title, values)
        }
    }
}
