package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * Footer row of a workout detail card. shrinkHeight and isSelected are var, so toggling them
 * changes equality.
 */
data class WorkoutDetailCardFooterCell(
    val rest: String?,
    val isInBwSets: Boolean,
    val lastRest: String?,
    val groupType: Pair<String, String>?,
    val showBelowBar: Boolean,
    var shrinkHeight: Boolean = false,
    var isSelected: Boolean = false,
    val key: String? = null
) : Cell {
    /** The detail list's footer: rests between sets, after the circuit, and the group's set names. */
    constructor(
        circuitRest: String?,
        isCircuitRestEnabled: Boolean,
        circuitRestAfter: String?,
        totalCount: Pair<String, String>?,
        restAfterExercise: Boolean
    ) : this(rest = circuitRest, isInBwSets = isCircuitRestEnabled, lastRest = circuitRestAfter, groupType = totalCount, showBelowBar = restAfterExercise)

    /** The live workout's footer, marked while its rest is running. */
    constructor(
        rest: String?,
        isEnable: Boolean,
        rounds: String?,
        setPlural: Pair<String, String>?,
        isFooter: Boolean,
        isTimer: Boolean,
        exKey: String?
    ) : this(rest, isEnable, rounds, setPlural, isFooter, isSelected = isTimer, key = exKey)
}
