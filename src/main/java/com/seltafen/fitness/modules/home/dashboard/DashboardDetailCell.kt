/*
 * A dashboard cell holding the header of one program slot, placed by its section type and order.
 */
package com.seltafen.fitness.modules.home.dashboard

/**
 * The week and day of a program slot with the program's name, under the workouts title.
 */
data class DashboardDetailCell(
    val sectionType: String,
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val dayIndex: Int,
    val name: String,
    private val inlineTagAvailable: Boolean
) : DashboardCell(sectionType, sectionOrder, iSectionOrder) {
    /**
     * Read-only accessor for the private inlineTagAvailable flag, which is not exposed as a
     * property.
     */
    fun isInlineTagAvailable() = inlineTagAvailable
}
