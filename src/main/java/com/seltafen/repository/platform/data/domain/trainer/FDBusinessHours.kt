/*
 * Builds business hours from a loosely typed map, and hands the hours part and the days part to
 * their own parsers.
 */
package com.seltafen.repository.platform.data.domain.trainer

data class FDBusinessHours(val hours: FDWorkingHours, val days: FDWorkingDays) {

    companion object {

        fun parse(any: Any?): FDBusinessHours {
            val map = any as? Map<*, *>
            // Input that is not a map still gives an object: both sub-parsers receive null instead
            // of the call failing.
            if (map == null) {
                return FDBusinessHours(FDWorkingHours.parse(null), FDWorkingDays.parse(null))
            }

            return FDBusinessHours(
                FDWorkingHours.parse(map.get("working_hours")),
                FDWorkingDays.parse(map.get("working_days"))
            )
        }

    }

}
