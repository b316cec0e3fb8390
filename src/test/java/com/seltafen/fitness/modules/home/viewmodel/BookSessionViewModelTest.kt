/*
 * Books a personal training slot through BookSessionViewModel, reschedules it, and then tries to
 * book the slot it moved to. The test reads outcomes from mBookingResult, whose content pairs a
 * message with a success flag. Stored bookings are read from the current user's bookings LiveData.
 * The test waits on both with await, since the writes finish asynchronously.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.home.cell.BookSessionTimeCell
import com.seltafen.repository.core.BookingRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class BookSessionViewModelTest : AppTestBase() {

    /**
     * Builds the first Monday at least seven days ahead in UTC at the given time. Seconds and
     * milliseconds are zeroed so times compare exactly. For example, from a Wednesday, adding 7
     * days reaches the next Wednesday, then five more single-day steps reach Monday.
     */
    private fun mondayAt(hour: Int, minute: Int) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        add(Calendar.DAY_OF_MONTH, 7)
        while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    @Test
    fun bookingASlotStoresItAsUpcomingAndReschedulingMovesIt() {
        // The bookings LiveData is observed so it keeps updating as bookings are written.
        val bookings = BookingRepository.getCurrentUserBookings()!!.also { it.observeForever { } }
        val viewModel = koin.get<BookSessionViewModel>()
        val token = "local:northside-fit:ava"
        buyMonthly()

        viewModel.bookSession(token, BookSessionTimeCell(mondayAt(9, 0), Calendar.getInstance(), 45), "pt-session", "coach-maya")
        // second of the result content is the success flag.
        assertEquals(true, await { viewModel.mBookingResult.value }.peekContent().second)
        val booked = await { bookings.value?.data()?.firstOrNull { it.booking.service == "pt-session" } }
        // The stored booking time equals the requested Monday 09:00 to the millisecond.
        assertEquals(mondayAt(9, 0).timeInMillis, booked.booking.time!!.toDate().time)

        // Clearing the result makes the next await wait for the reschedule's own result instead of
        // returning the earlier one.
        viewModel.mBookingResult.value = null
        viewModel.rescheduleSession(token, BookSessionTimeCell(mondayAt(10, 30), Calendar.getInstance(), 45), booked)
        assertEquals(true, await { viewModel.mBookingResult.value }.peekContent().second)
        // The test waits until the same booking id carries 10:30, which shows the booking was
        // moved rather than a new one added.
        await { bookings.value?.data()?.firstOrNull { it.id == booked.id && it.booking.time!!.toDate().time == mondayAt(10, 30).timeInMillis } }

        viewModel.mBookingResult.value = null
        viewModel.bookSession(token, BookSessionTimeCell(mondayAt(10, 30), Calendar.getInstance(), 45), "pt-session", "coach-maya")
        val taken = await { viewModel.mBookingResult.value }.peekContent()
        // 10:30 is now held by the rescheduled session, so booking it again fails with this
        // message.
        assertEquals(false to "This slot is no longer available", taken.second to taken.first)
    }
}
