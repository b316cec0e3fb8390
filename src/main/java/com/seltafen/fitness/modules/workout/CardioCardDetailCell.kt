package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * A value row of a cardio card: a whole value or a measured one (data), its unit, an optional
 * second text with its own unit, and whether it is the card's last row.
 */
data class CardioCardDetailCell(
    val cellValue: Int? = null,
    val cellUnit: String? = null,
    val cellText: String? = null,
    val cellSubText: String? = null,
    val isSteadyState: Boolean = false,
    val data: Number? = null
) : Cell
