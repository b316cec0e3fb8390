/*
 * Enum of week-naming modes; value is the stored string.
 */
package com.seltafen.repository.data

/**
 * How the home calendar names weeks: not at all, by plan week (legacy) or by schedule master.
 */
enum class WeekTag(val value: String) {
    NONE("none"),
    LEGACY("legacy"),
    MASTER("master");

    companion object {

        /**
         * Returns null for a null or unknown value, unlike lookups that fall back to a default.
         */
        fun from(value: String?): WeekTag? {
            return values().firstOrNull { it.value == value }
        }
    }
}
