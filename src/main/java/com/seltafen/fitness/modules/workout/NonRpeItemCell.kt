package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * One step of the plain intensity scale: its 1-based position, its title, and whether it is the
 * chosen one.
 */
data class NonRpeItemCell(
    val value: String,
    val title: String,
    val isSelected: Boolean = false
) : Cell
