/*
 * Section heading cell; the caller supplies its section type rather than a fixed one.
 */
package com.seltafen.fitness.modules.home.dashboard

/**
 * dayIndex, programName and isInlineTagAvailable stay mutable after construction; dayIndex
 * defaults to -1.
 */
data class SectionTitleDashCell(
        val sectionType: String,
        val sectionOrder: Int,
        val title: String,
        var dayIndex: Int = -1,
        var programName: String? = null,
        val topPaddingRequired: Boolean = true,
        val showArrow : Boolean = false,
        val iSectionOrder : Int = 0,
        var isInlineTagAvailable: Boolean = false
) : DashboardCell(sectionType, sectionOrder,iSectionOrder)
