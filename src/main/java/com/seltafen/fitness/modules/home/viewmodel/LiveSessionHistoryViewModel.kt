/*
 * Turns the current user's bookings into appointment cells for a history list. Only bookings whose
 * time has already passed are kept, and they are sorted newest first. Each one becomes an
 * AppointmentSessionDashCell in time-and-image mode.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.BookingRepository

/** The user's past sessions, newest first; held ones are tagged completed. */
class LiveSessionHistoryViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * Built on first read. It is null when the repository gives no bookings LiveData, and the
     * mapping runs again on every new bookings resource.
     */
    val historyLiveData: LiveData<List<Cell>>? by lazy {
        BookingRepository.getCurrentUserBookings()?.map { resource ->
            val now = System.currentTimeMillis()
            // "now" is taken once per mapping. A booking without a time counts as now, so it fails
            // the strict past test and is dropped. For example, with now at 1000, a booking at 999
            // stays, while one at 1000 or one without a time goes. A cancelled status gives NONE
            // and any other status gives COMPLETED. A blank title falls back to the videoCallTitle
            // string.
            resource.data().orEmpty()
                .filter { (it.booking.time?.toDate()?.time ?: now) < now }
                .sortedByDescending { it.booking.time?.toDate()?.time }
                .map { appt ->
                    AppointmentSessionDashCell(
                        sectionOrder = 0,
                        iSectionOrder = 1,
                        bookingId = appt.id,
                        time = appt.booking.time?.toDate()?.time ?: 0L,
                        title = "",
                        subTitle = appt.booking.title?.takeIf { it.isNotBlank() }
                            ?: app.keyToString("videoCallTitle", R.string.videoCallTitle),
                        duration = appt.booking.duration ?: 0,
                        trainerProfile = null,
                        staffName = "",
                        staffId = appt.booking.trainer_id,
                        mode = appt.booking.mode,
                        classId = appt.booking.classId ?: "",
                        instanceId = appt.booking.instanceId ?: "",
                        provider = appt.booking.provider ?: "",
                        status = if (appt.booking.status == "cancelled") AppointmentStatus.NONE else AppointmentStatus.COMPLETED,
                        cellMode = AppointmentCellMode.TimeAndImage
                    )
                }
        }
    }
}
