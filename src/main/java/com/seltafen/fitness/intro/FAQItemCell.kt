package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.Cell

/**
 * A question of the FAQ list; its answer shows while it is expanded.
 */
class FAQItemCell(
    val question: String?,
    val answer: String?,
    var isExpanded: Boolean
) : Cell
