package com.seltafen.fitness.modules.groupClasses

import android.os.Looper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.repository.core.BookingRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupClassViewModelTest {

    private val instance = "companies/northside-fit/gcInstances/hiit-45-1"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun stored(path: String) = FirebaseFirestore.getInstance().document(path).get().result.data!!

    private fun bookings() = FirebaseFirestore.getInstance().collection("companies/northside-fit/bookings")
        .get().result.documents.map { it.data!! }

    @Test
    fun bookingAClassStoresItShowsItAndLeavingRemovesIt() {
        BookingRepository.removeListObserver()
        val viewModel = GlobalContext.get().get<GroupClassViewModel>()
        viewModel.getMyGCBooking()
        viewModel.bookingLiveData.observeForever { }

        val booked = viewModel.bookClass("hiit-45-1", "online")
        idle()
        assertEquals(true, booked.result["success"])
        assertEquals("booked", ((stored(instance)["users"] as Map<*, *>)["ava"] as Map<*, *>)["status"])
        assertEquals(listOf("hiit-45-1" to "online"), bookings().map { it["instanceId"] to it["mode"] })
        assertEquals(listOf("hiit-45-1"), (viewModel.bookingLiveData.value as DataState.Success).data.map { it.booking.instanceId })

        val again = viewModel.bookClass("hiit-45-1", "online")
        idle()
        assertEquals("user.already_registered", again.exception?.cause?.message ?: again.exception?.message)

        val left = viewModel.cancelClassBooking("hiit-45-1")
        idle()
        assertTrue(left.isSuccessful)
        assertFalse((stored(instance)["users"] as Map<*, *>?).orEmpty().containsKey("ava"))
        assertEquals(listOf("cancelled"), bookings().map { it["status"] })
        assertTrue((viewModel.bookingLiveData.value as DataState.Success).data.isEmpty())
    }
}
