package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * A section title of the intro home; with showViewAll a tap on it opens the section's full list.
 */
class IntroTitleCell(
    order: Int,
    val title: String,
    val showViewAll: Boolean = false
) : OrderedCell(order)
