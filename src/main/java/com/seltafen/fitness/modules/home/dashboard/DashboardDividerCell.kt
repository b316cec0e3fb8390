/*
 * A divider row of the dashboard that carries only its section position.
 */
package com.seltafen.fitness.modules.home.dashboard

data class DashboardDividerCell(
    val sectionType: String,
    val sectionOrder: Int,
    val iSectionOrder: Int
) : DashboardCell(sectionType, sectionOrder, iSectionOrder)
