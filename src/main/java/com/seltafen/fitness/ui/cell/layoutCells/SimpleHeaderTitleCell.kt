/*
 * Header cell data with only texts and two flags, no color or size fields, and defaults for every
 * field.
 */
package com.seltafen.fitness.ui.cell.layoutCells

import com.seltafen.fitness.ui.cell.Cell

data class SimpleHeaderTitleCell(
    val key: String? = null,
    val title: CharSequence? = null,
    val subTitle: CharSequence? = null,
    val showSeparator: Boolean = false,
    val isSubHeader: Boolean = false
) : Cell
