package com.seltafen.fitness.ui.helper

import android.widget.Chronometer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
        assertEquals(90L, helper.completedTimeInSec)

        helper.startChronometer()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        helper.pauseChronometer()
        assertEquals(95L, helper.completedTimeInSec)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        assertEquals(95L, helper.completedTimeInSec)
    }
}
