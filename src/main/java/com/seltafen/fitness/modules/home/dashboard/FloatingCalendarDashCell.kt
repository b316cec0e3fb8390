/*
 * Describes the dashboard calendar row, which is always filed under the Calendar section type.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import unnamed.FDCalendarWeek

/**
 * The intra-section order is fixed at 1, so callers supply only the section order.
 */
data class FloatingCalendarDashCell(
    val sectionOrder: Int, val title: String, val calendarWeek: FDCalendarWeek
) : DashboardCell(SectionType.Calendar.type, sectionOrder, 1)
