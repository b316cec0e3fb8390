/*
 * Answers deep-link checks against the booking repository and the check-in rules. Both booking
 * checks go through getUpComingLiveSessionById, so a cancelled or finished booking can never count
 * as joinable.
 */
package com.seltafen.fitness.utils.deeplink

import android.content.Context
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.data.BookingStatus

/**
 * The checks a deep link makes before it opens a live session, the connected apps or a check-in.
 */
object DeepLinkInterActor {

    /** The user's booking [bookingId] while it is not cancelled and not over yet. */
    fun getUpComingLiveSessionById(bookingId: String): BookingWrap? =
        BookingRepository.getBookingById(bookingId)?.takeIf {
            val booking = it.booking
            // Bookings whose appointment status is NONE are dropped as well. getAppointmentStatus
            // gets true here and in canJoinLiveSession, so both judge time in the same way.
            booking.status != BookingStatus.CANCELLED.value &&
                    booking.getAppointmentStatus(true) !in setOf(
                AppointmentStatus.COMPLETED, AppointmentStatus.COMPLETED_WITH_BUFFER, AppointmentStatus.NONE
            )
        }

    /** True from the join threshold before the session's start until its end. */
    fun canJoinLiveSession(bookingId: String?): Boolean {
        // A null id, or a booking that is unknown or filtered out, yields false.
        val booking = bookingId?.let { getUpComingLiveSessionById(it) }?.booking ?: return false
        return booking.getAppointmentStatus(true) in setOf(AppointmentStatus.STARTING, AppointmentStatus.STARTED)
    }

    /**
     * True as soon as any one of the three trackers is enabled.
     */
    fun isUserActivityTrackerEnabled(
        context: Context,
        googleFitEnabled: Boolean,
        fitbitEnabled: Boolean,
        healthConnectEnabled: Boolean
    ): Boolean = googleFitEnabled || fitbitEnabled || healthConnectEnabled

    fun isCheckInEditAllowed(): Boolean = CheckInUtils.isCheckInEditAllowed()
}
