/*
 * Lists the trainer's slots for one day through SessionAvailabilityViewModel, with another user's
 * booking already holding one of the slots. The day is a Monday at least a week ahead, built in
 * UTC so the written booking and the queried day agree. The test polls until the availability
 * response is posted, then reads each slot's time and status.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.support.model.DataState
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class SessionAvailabilityViewModelTest : AppTestBase() {

    @Test
    fun checkingADayListsTheTrainersFreeSlots() {
        // Finds the first Monday at least seven days ahead and sets it to 09:45:00.000 UTC, the
        // time of the taken slot.
        val monday = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_MONTH, 7)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 45); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // A 45-minute booking by another user with the same trainer at 09:45 holds that slot.
        store.document("companies/northside-fit/bookings/taken").set(
            mapOf("uid" to "northside-fit:ben", "trainer_id" to "coach-maya", "time" to Timestamp(monday.time),
                "duration" to 45, "status" to "booked")
        )
        // The day id is formatted in UTC so it names the same Monday as the calendar, whatever the
        // machine's zone.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(monday.time)

        val viewModel = koin.get<SessionAvailabilityViewModel>()
        // The same day is passed as both start and end to ask for a single day.
        viewModel.getWeekAvailability("local:northside-fit:ava", day, day, null, "pt-session", "coach-maya")
        // The response is posted asynchronously, so the test polls until it is set.
        waitFor { viewModel.mCheckAvailabilityResponse.value != null }

        val slots = (viewModel.mCheckAvailabilityResponse.value!!.peekContent() as DataState.Success).data.data
        // Slots step by 45 minutes from 09:00. substring(11, 16) takes HH:mm out of a
        // yyyy-MM-ddTHH:mm string, so the 09:45 slot shows as booked.
        assertEquals(listOf("09:00" to "available", "09:45" to "booked", "10:30" to "available", "11:15" to "available"),
            slots.map { it.time.substring(11, 16) to it.status })
    }
}
