/*
 * Reads a segment's counting unit and labelling options. isSet and isRound split every unit into
 * exactly one of two cases.
 */
package com.seltafen.repository.data

/**
 * How a kind of exercise group is counted and labelled: in sets or rounds, with which prefix, and
 * whether its type shows as a tag.
 */
data class SegmentConfig(
    var unit: String? = null,
    var prefix: String? = null,
    var showsTag: Boolean? = null
) {
    /**
     * True for null and for any unit other than "round", so an unknown unit counts as sets.
     */
    fun isSet(): Boolean = unit != ROUND

    fun isRound(): Boolean = unit == ROUND

    /**
     * Prefix choices for a group's label: its own title, its type, or both.
     */
    enum class Prefix(val v: String) {
        ONLY_SELF("self"),
        ONLY_TYPE("type"),
        BOTH("both")
    }

    companion object {
        const val SET = "set"
        const val ROUND = "round"
    }
}
