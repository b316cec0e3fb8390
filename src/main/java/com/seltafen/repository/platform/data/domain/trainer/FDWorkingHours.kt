/*
 * Parses a loosely typed map into a title and a list of hour strings, with empty fallbacks.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.stringify

data class FDWorkingHours(val title: String, val hours: List<String>) {

    companion object {
        fun parse(any: Any?): FDWorkingHours {
            val map = any as? Map<String, Any?> ?: return FDWorkingHours("", emptyList())

            val title = map["title"].stringify(null) ?: ""
            // A missing or non-list values field gives an empty list, and entries whose stringify
            // returns null are skipped.
            val values = (map["values"] as? List<*>)?.mapNotNull { it.stringify(null) } ?: emptyList()

            return FDWorkingHours(title, values)
        }
    }
}
