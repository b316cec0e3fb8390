package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * The horizontal rail of testimonials.
 */
class TestimonialRailCell(
    order: Int,
    val items: List<Cell>,
    val fillWidth: Boolean
) : OrderedCell(order)
