package com.seltafen.fitness.modules.home.viewmodel

import android.os.Looper
import com.seltafen.fitness.support.model.DataState
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SessionAvailabilityViewModelTest {

    @Test
    fun checkingADayListsTheTrainersFreeSlots() {
        val monday = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_MONTH, 7)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 45); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        FirebaseFirestore.getInstance().document("companies/northside-fit/bookings/taken").set(
            mapOf("uid" to "northside-fit:ben", "trainer_id" to "coach-maya", "time" to Timestamp(monday.time),
                "duration" to 45, "status" to "booked")
        )
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(monday.time)

        val viewModel = GlobalContext.get().get<SessionAvailabilityViewModel>()
        viewModel.getWeekAvailability("local:northside-fit:ava", day, day, null, "pt-session", "coach-maya")
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.mCheckAvailabilityResponse.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }

        val slots = (viewModel.mCheckAvailabilityResponse.value!!.peekContent() as DataState.Success).data.data
        assertEquals(listOf("09:00" to "available", "09:45" to "booked", "10:30" to "available", "11:15" to "available"),
            slots.map { it.time.substring(11, 16) to it.status })
    }
}
