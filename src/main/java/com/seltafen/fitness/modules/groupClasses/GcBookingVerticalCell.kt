/*
 * Dashboard section whose nullable list accepts only AppointmentSessionDashCell items, plus cols
 * and aspect; DashboardCell's third argument is always 1.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.DashboardCell

data class GcBookingVerticalCell(
    val sectionType: String,
    val sectionOrder: Int,
    val cols: Float,
    val aspect: Float,
    var cells: List<AppointmentSessionDashCell>?
) : DashboardCell(sectionType, sectionOrder, 1)
