/*
 * Holds the title of one group class row in a plan.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PlanGroupClassItemCell(val title: String) : Cell
