/*
 * Pins formatMinutesOfExercise. A negative count shows 0:00, 75 s shows 1:15, and 3725 s shows
 * 1:02:05 with hours. A rest range string shows its two parts as m:ss.
 */
package com.seltafen.fitness.ui.workout

import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutRulesTest {

    @Test
    fun exerciseClockShowsMinutesHoursAndRestRanges() {
        assertEquals("0:00", formatMinutesOfExercise(-5))
        assertEquals("1:15", 75.formatMinutesOfExercise())
        assertEquals("1:02:05", formatMinutesOfExercise(3725))
        assertEquals("1:30", "1 - 30".formatMinutesOfExercise())
    }
}
