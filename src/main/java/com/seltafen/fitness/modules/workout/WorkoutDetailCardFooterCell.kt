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
) : Cell
