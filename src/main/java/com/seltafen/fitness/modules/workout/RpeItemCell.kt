package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * One level of the RPE scale: the value, its title, and whether it is the chosen one.
 */
data class RpeItemCell(
    val value: String,
    val title: String,
    val isSelected: Boolean = false
) : Cell
