package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.ui.cell.Cell

/**
 * A horizontal rail of cells, cols of them across the screen at the given aspect.
 */
data class DashRailCell(
    val sectionType: String,
    val sectionOrder: Int,
    val cols: Float,
    val aspect: Float,
    val cells: List<Cell>?
) : DashboardCell(sectionType, sectionOrder, 0)
