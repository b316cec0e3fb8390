package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * A home dashboard cell: the section type it belongs to, the section's position in the
 * dashboard config and its order inside that section. The last cell of each section is marked
 * when the cards are published.
 */
abstract class DashboardCell(val section: String, val sectionIndex: Int, val orderInSection: Int?) : OrderedCell(sectionIndex) {
    var lastInSection: Boolean = false
}
