package com.seltafen.fitness.modules.home.dashboard

/**
 * The day tags of a program slot, already joined into one line.
 */
data class DashboardInlineTagCell(
    val sectionType: String,
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val tagValue: String
) : DashboardCell(sectionType, sectionOrder, iSectionOrder)
