package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * First title of a cardio card; hasMore tells whether more rows follow it in the card.
 */
data class CardioCardHeaderCell(
    val headerText: String,
    val hasMore: Boolean = false
) : Cell
