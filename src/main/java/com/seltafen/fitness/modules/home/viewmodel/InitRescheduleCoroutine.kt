/*
 * Looks up the booking by id and reschedules it to its stored date, or posts a toast if no booking
 * is found.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.core.BookingRepository

internal suspend fun LiveSessionUpcomingViewModel.initRescheduleCoroutine(bookingId: String) {
    val bookingWrap = BookingRepository.getBookingById(bookingId)
    if (bookingWrap == null) {
        showToast.postValue("Booking not found!")
        return
    } else {
        // A booking with no time does nothing.
        bookingWrap.booking.time?.toDate()?.let { date ->
            rescheduleBooking(bookingId, date)
        }
    }
}
