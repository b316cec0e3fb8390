/*
 * A divider row of the home dashboard, placed by its section type, section position and order
 * inside that section.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.common.cell.AppDividerCell

data class DashboardDividerCell(
    val sectionType: String,
    val sectionOrder: Int,
    val iSectionOrder: Int
) : DashboardCell(sectionType, sectionOrder, iSectionOrder), AppDividerCell
