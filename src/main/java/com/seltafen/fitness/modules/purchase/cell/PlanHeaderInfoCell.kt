/*
 * Holds the title and subtitle of a plan's header row.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PlanHeaderInfoCell(val title: String, val subTitle: String) : Cell
