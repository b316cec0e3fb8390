package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * The horizontal rail of programs, with the trial call to action (its deep link and title).
 */
class IntroProgramsCell(
    order: Int,
    val items: List<IntroProgramsItemCell>,
    val trailLink: String?,
    val trailTitle: String?
) : OrderedCell(order)
