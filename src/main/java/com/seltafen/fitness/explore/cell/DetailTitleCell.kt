package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Title row of a detail screen; a subtitle row uses the smaller sheet title style.
 */
class DetailTitleCell(
    val text: CharSequence?,
    val isSubTitle: Boolean = false
) : Cell
