/*
 * Writes four bookings for the user at offsets from now, then loads upcoming bookings through
 * LiveSessionUpcomingViewModel. It turns them into cells with parseUpcomingData. The cells must
 * drop the cancelled and the past booking. The remaining two are grouped under one date header per
 * day, soonest first.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.groupClasses.UpcomingClassDateCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.support.model.DataState
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class LiveSessionUpcomingViewModelTest : AppTestBase() {

    /**
     * Writes a 30-minute booking for ava with coach-maya at now plus inHours hours, at 3,600,000
     * ms an hour; a negative value gives a past time.
     */
    private fun booking(id: String, inHours: Int, title: String, status: String = "booked") {
        store.document("companies/northside-fit/bookings/$id").set(
            mapOf("uid" to "northside-fit:ava", "time" to Timestamp(Date(System.currentTimeMillis() + inHours * 3_600_000L)),
                "duration" to 30, "status" to status, "title" to title, "service" to "intro", "trainer_id" to "coach-maya")
        )
    }

    @Test
    fun upcomingSessionsAreListedByDayWithoutCancelledOrPastOnes() {
        booking("later", 72, "Form check")
        booking("soon", 26, "Intro call")
        // This booking is excluded for its cancelled status even though its time is upcoming.
        booking("dropped", 30, "Cancelled call", status = "cancelled")
        // This booking is five hours in the past, so it is excluded by time.
        booking("past", -5, "Old call")

        val viewModel = koin.get<LiveSessionUpcomingViewModel>()
        viewModel.upcomingBookingLiveData.observeForever { }
        viewModel.getUpcomingBooking()
        idle()

        val bookings = (viewModel.upcomingBookingLiveData.value as DataState.Success).data!!
        val cells = viewModel.parseUpcomingData(bookings)
        // Bookings 26 h and 72 h ahead are 46 h apart, so they always fall on different days, and
        // each gets its own date header followed by its session cell.
        assertEquals(listOf(UpcomingClassDateCell::class, AppointmentSessionDashCell::class, UpcomingClassDateCell::class, AppointmentSessionDashCell::class),
            cells.map { it::class })
        // Session cells follow booking time: Intro call at 26 h comes before Form check at 72 h.
        assertEquals(listOf("Intro call", "Form check"), cells.filterIsInstance<AppointmentSessionDashCell>().map { it.subTitle })
        // Only the first date header is checked to have a border.
        assertEquals(true, (cells.first() as UpcomingClassDateCell).addBorder)
    }
}
