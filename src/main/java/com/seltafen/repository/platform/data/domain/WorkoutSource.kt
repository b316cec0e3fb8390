/*
 * Wire values for where a workout was started and for the two EMOM kinds, plus the ways a tracker
 * value is typed in.
 */
package com.seltafen.repository.platform.data.domain

enum class WorkoutSource(val value: String) {
    SCHEDULE("schedule"),
    EXPLORE("explore")
}

enum class EMOM_TYPE(val value: String) {
    PER_EX("per_ex"),
    PER_SET("per_set")
}

/**
 * How a tracker value is typed in: whole numbers, decimals (whole and fraction parts) or durations
 * (minutes and seconds); the separator joins the two parts.
 */
sealed class TrackerInputType(val separator: String) {
    object Integer : TrackerInputType(" ")
    object Decimal : TrackerInputType(".")
    /**
     * For example, a duration typed as 2 and 30 joins into "2:30".
     */
    object Duration : TrackerInputType(":")
}
