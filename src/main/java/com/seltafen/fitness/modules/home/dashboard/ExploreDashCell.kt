/*
 * Holds the data for one explore item on the dashboard, and files it under a section type and two
 * ordering values.
 */
package com.seltafen.fitness.modules.home.dashboard

/**
 * Only sectionType, sectionOrder and intraSectionOrder reach DashboardCell; duration and cals are
 * required, while most other fields may be null.
 */
data class ExploreDashCell(
    val sectionType: String,
    val sectionOrder: Int,
    val intraSectionOrder: Int,
    val designType: DesignType,
    val id: String,
    val type: String,
    val title: String,
    val subTitle: String?,
    val bgUrl: String?,
    val startDate: String?,
    val tag: String?,
    val duration: Int,
    val distance: Float?,
    val targets: List<String>?,
    val cals: Int,
    val url: String?,
    val noNav: Boolean?,
    val enrolled: Int?
) : DashboardCell(sectionType, sectionOrder, intraSectionOrder)
