/*
 * Holds the single line of text that a divider row shows.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class DropInDividerCell(val text: String) : Cell
