/*
 * Dashboard section holding a nullable Cell list plus cols and aspect; DashboardCell's third
 * argument is always 1.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.modules.home.dashboard.DashboardCell
import com.seltafen.fitness.ui.cell.Cell

data class GcBookingHorizontalCell(
    val sectionType: String,
    val sectionOrder: Int,
    val cols: Float,
    val aspect: Float,
    var cells: List<Cell>?
) : DashboardCell(sectionType, sectionOrder, 1)
