/*
 * Describes a list separator row: its height, optional top and bottom borders and color.
 */
package com.seltafen.fitness.ui.genericCells

import com.seltafen.fitness.ui.cell.Cell

data class SeparatorCell(
    var separatorHeight: Int,
    var topBorder: Boolean = false,
    var bottomBorder: Boolean = false,
    var separatorColor: Int? = null
) : Cell
