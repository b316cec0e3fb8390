package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Description text of a detail screen; a collapsible one shows its first lines until tapped.
 */
class DetailDescriptionCell(
    val text: String?,
    val isCollapsible: Boolean = true
) : Cell
