package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.ConfigRepository

import java.util.Calendar
import java.util.Date

// A booking counts as upcoming until its duration plus the video end buffer
// (10 minutes when the config has none) has passed since its start time.
object FutureBookingFilter : (BookingWrap) -> Boolean {
    override fun invoke(it: BookingWrap): Boolean {
        val endCal = Calendar.getInstance()
        // With no booking time the end stays at now, so such a booking is filtered out unless
        // duration is positive.
        it.booking.time?.let { time -> endCal.time = time.toDate() }

        val endBuffer = (ConfigRepository.appConfig?.videoInfo?.end_buffer ?: 10)
        with(CalendarExtension) {
            // Example: start 9:00, duration 30, buffer 10 keeps it upcoming until 9:40; null
            // duration adds nothing.
            endCal.addField(Calendar.MINUTE, it.booking.duration?.plus(endBuffer) ?: 0)
        }
        return endCal.time.after(Date())
    }
}
