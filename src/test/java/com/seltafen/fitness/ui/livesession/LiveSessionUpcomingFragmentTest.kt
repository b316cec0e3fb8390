/*
 * Opens the upcoming-session screen for a booking that starts in three minutes and checks that it
 * shows the join controls instead of the other actions. The booking is written to the store first,
 * and the fragment is added synchronously to a plain test activity. Tapping join must log an
 * auth-token join with the booking's room id. The activity is then torn down so that the
 * fragment's timer cannot run into later tests.
 */
package com.seltafen.fitness.ui.livesession

import com.seltafen.fitness.AppTestBase
import android.view.View
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionUpcomingFragment
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.util.Date

class LiveSessionUpcomingFragmentTest : AppTestBase() {

    @Test
    fun joiningAStartingSessionHandsTheRoomKitItsRoom() {
        // Three minutes ahead counts as starting, so the fragment offers join rather than the
        // other actions.
        store.document("companies/northside-fit/bookings/call-1").set(
            mapOf("uid" to "northside-fit:ava", "time" to Timestamp(Date(System.currentTimeMillis() + 3 * 60_000L)),
                "duration" to 30, "status" to "booked", "title" to "Intro call", "service" to "intro",
                "provider" to "100ms", "trainer_id" to "coach-maya")
        )
        // Clearing the log before going online lets the join check match only this test's lines.
        ShadowLog.clear()
        online()
        val controller = open(TestActivity::class.java)
        val activity = controller.get()
        val fragment = LiveSessionUpcomingFragment.newInstance("call-1")
        // commitNow attaches the fragment at once, so its view and binding exist before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The visibility checks depend on the booking having loaded.
        waitFor { fragment.booking != null }

        val binding = fragment._binding!!
        assertEquals(View.VISIBLE, binding.layoutJoinSession.visibility)
        assertEquals(View.GONE, binding.layoutActions.visibility)
        binding.btnJoinSession.performClick()
        waitFor { ShadowLog.getLogs().any { it.msg.contains("auth token join") } }
        // The room id is built from the booking id, the company and the user id.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("auth token join with local-room:call-1:northside-fit:ava") })
        // the fragment's countdown timer stops with its view, before the next test's looper runs
        controller.pause().stop().destroy()
        // The short sleep and the extra idle let the callbacks queued by the teardown run inside
        // this test.
        Thread.sleep(50); idle()
    }
}
