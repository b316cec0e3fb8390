package com.seltafen.fitness.ui.livesession

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionUpcomingFragment
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.repository.core.BookingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LiveSessionUpcomingFragmentTest {

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun joiningAStartingSessionHandsTheRoomKitItsRoom() {
        FirebaseFirestore.getInstance().document("companies/northside-fit/bookings/call-1").set(
            mapOf("uid" to "northside-fit:ava", "time" to Timestamp(Date(System.currentTimeMillis() + 3 * 60_000L)),
                "duration" to 30, "status" to "booked", "title" to "Intro call", "service" to "intro",
                "provider" to "100ms", "trainer_id" to "coach-maya")
        )
        BookingRepository.removeListObserver()
        ShadowLog.clear()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val activity = controller.get()
        val fragment = LiveSessionUpcomingFragment.newInstance("call-1")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.booking != null }

        val binding = fragment._binding!!
        assertEquals(View.VISIBLE, binding.layoutJoinSession.visibility)
        assertEquals(View.GONE, binding.layoutActions.visibility)
        binding.btnJoinSession.performClick()
        idleUntil { ShadowLog.getLogs().any { it.msg.contains("auth token join") } }
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("auth token join with local-room:call-1:northside-fit:ava") })
        // the fragment's countdown timer stops with its view, before the next test's looper runs
        controller.pause().stop().destroy()
        Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle()
    }
}
