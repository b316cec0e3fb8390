/*
 * A dashboard cell for one booking. It always belongs to the "appointments" section, with
 * sectionOrder as the section's position and iSectionOrder as its order inside the section. The
 * var fields in the constructor take part in equals and hashCode. The two fields declared in the
 * body do not.
 */
package com.seltafen.fitness.modules.home.dashboard

/**
 * One booked appointment or group class instance. The status, the count-down text and the
 * position in its list change while the cell is shown.
 */
data class AppointmentSessionDashCell(
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val bookingId: String,
    val time: Long,
    val title: String,
    val subTitle: String,
    val duration: Int,
    val trainerProfile: String?,
    val staffName: String,
    val staffId: String?,
    val mode: String?,
    val classId: String,
    val instanceId: String,
    val provider: String,
    var status: AppointmentStatus,
    val gcMode: String? = null,
    val trainerTime: Boolean = false,
    val clientTime: Boolean = false,
    val slotsOffline: Int = 0,
    val slotsOnline: Int = 0,
    val bufferOffline: Int = 0,
    val bufferOnline: Int = 0,
    val cellMode: AppointmentCellMode = AppointmentCellMode.TimeAndImage,
    var cellType: AppointmentCellType = AppointmentCellType.Dashboard_Vertical,
    val aspectRatio: Float = 1f,
    var totalItemCount: Int = 0,
    var cellIndex: Int = 0,
    val date: String? = null,
    var fromFancyHome: Boolean = false
) : DashboardCell("appointments", sectionOrder, iSectionOrder) {
    /**
     * Fields in the body are left out of equals, hashCode and copy; a copy starts over with a null
     * timer and false.
     */
    var timerValue: String? = null
    /**
     * Starts false; only code outside the class sets it.
     */
    var isSectionLastItem: Boolean = false
}
