/*
 * Holds an optional duration and title for one service item.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PlanServiceItemCell(
    var duration: Int?,
    var title: String?
) : Cell
