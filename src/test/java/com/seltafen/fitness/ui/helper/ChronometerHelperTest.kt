/*
 * Checks the chronometer helper's elapsed-time bookkeeping against Robolectric's controllable
 * system clock. The first test seeds an offset, then runs and pauses the timer, showing that a
 * paused timer adds nothing. The second registers the helper as a lifecycle observer of a real
 * activity and moves the activity through pause, stop, start and resume. This shows the timer
 * counts only while the screen is shown, and a pause made by the user survives the screen coming
 * back.
 */
package com.seltafen.fitness.ui.helper

import android.widget.Chronometer
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChronometerHelperTest {

    @Test
    fun aResumedWorkoutCountsOnFromItsSavedTimeAndStopsWhilePaused() {
        val helper = ChronometerHelper(Chronometer(RuntimeEnvironment.getApplication()))
        // The live screens hand over the day's saved duration in milliseconds.
        helper.setInitialOffset(90_000L)
        // The 90,000 ms offset reads back as 90 whole seconds.
        assertEquals(90L, helper.completedTimeInSec)

        helper.startChronometer()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        helper.pauseChronometer()
        // The 90 seeded seconds plus the 5 run give 95.
        assertEquals(95L, helper.completedTimeInSec)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        // The 30 seconds after the pause are not counted.
        assertEquals(95L, helper.completedTimeInSec)
    }

    @Test
    fun aTimerTheUserPausedStaysPausedWhenItsScreenComesBack() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val helper = ChronometerHelper(Chronometer(screen.get()))
        // observing the shown screen starts nothing: the timer waits for the workout to start it
        screen.get().lifecycle.addObserver(helper)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        assertEquals(0L, helper.completedTimeInSec)

        helper.startChronometer()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        // a running timer stops while the screen is away and goes on when it is back
        screen.pause().stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        screen.start().resume()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        // 10 seconds before the screen left plus 10 after it returned make 20; the 20 seconds
        // while it was stopped are not counted.
        assertEquals(20L, helper.completedTimeInSec)

        // one the user paused stays paused
        helper.pauseChronometer()
        screen.pause().stop()
        screen.start().resume()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        assertEquals(20L, helper.completedTimeInSec)
    }
}
