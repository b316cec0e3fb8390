package com.seltafen.fitness.modules.home.dashboard

/**
 * A dashboard option card; a prominent one is drawn as a filled card rather than a plain row.
 */
abstract class DashboardOptionCell(
    val isProminent: Boolean,
    sectionType: String,
    sectionOrder: Int,
    iSectionOrder: Int
) : DashboardCell(sectionType, sectionOrder, iSectionOrder)
