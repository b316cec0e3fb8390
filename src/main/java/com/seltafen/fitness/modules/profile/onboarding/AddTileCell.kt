/*
 * Holds a cell's selection state and optional text, both mutable.
 */
package com.seltafen.fitness.modules.profile.onboarding

import com.seltafen.fitness.ui.cell.Cell

data class AddTileCell(var isSelected: Boolean, var text: String? = null) : Cell
