/*
 * Parses one bookable slot from a map, or returns null so that list parsing can drop it.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class FDStaffAvailability(
    val duration: Int,
    val location: String,
    val service: String,
    val time: String
) {
    companion object {
        fun parse(any: Any?): FDStaffAvailability? {
            val map = any as? Map<*, *> ?: return null
            val duration = intify(map["duration"]) ?: 0
            val time = stringify(map["time"]) ?: ""
            // A slot needs a non-zero duration and a non-blank time; for example, duration 30 with
            // time " " returns null, while location and service may stay empty.
            if (duration == 0 || time.isBlank()) return null
            val location = stringify(map["location"]) ?: ""
            val service = stringify(map["service"]) ?: ""
            return FDStaffAvailability(duration, location, service, time)
        }
    }
}
