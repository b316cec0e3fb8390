/*
 * Plan duration units, each with the lowercase plural string stored for it.
 */
package com.seltafen.fitness.modules.profile.utils

/**
 * Units of a plan's duration, as stored in durationType.
 */
enum class DurationType(val value: String) {
    DAYS("days"),
    WEEK("weeks"),
    MONTH("months")
}
