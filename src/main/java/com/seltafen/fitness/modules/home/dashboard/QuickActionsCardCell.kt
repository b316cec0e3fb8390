/*
 * Wraps a list of action cells as one dashboard cell, fixed to the MoreDynamic section type, with
 * caller-supplied ordering.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

data class QuickActionsCardCell(
    val sectionOrder: Int,
    val intraSectionOrder: Int,
    val actionsList : List<Cell>
) : DashboardCell(SectionType.MoreDynamic.type, sectionOrder, intraSectionOrder)
