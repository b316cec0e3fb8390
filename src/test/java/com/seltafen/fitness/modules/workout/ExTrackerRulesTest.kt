/*
 * Checks how exercise metadata picks its trackers and display values, and how intensity and RPE
 * values convert.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WorkoutLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ExTrackerRulesTest : AppTestBase() {

    @Test
    fun weightExercisesLogRepsWithWeightAndReadTheirPlannedSets() {
        val meta = ExerciseMeta(type = "weight", values = listOf(10.0, 8.0), weights = listOf(12.5))
        assertEquals("reps_w_weight", ExTracker.getLogTrackerKey(meta))
        val primary = ExTracker.getExTrackerPrimary(app, meta)
        val secondary = ExTracker.getExTrackerSecondary(app, meta)
        assertTrue(primary is ExTracker.Reps && secondary is ExTracker.Weight)
        // An index of 3, past the two planned values, gives the last value, 8.0. The single
        // weight, 12.5, likewise answers for index 2.
        assertEquals(8.0, primary.getPrimaryValue(null, 3, "")!!, 0.0)
        assertEquals("12.5", secondary!!.getSingleDisplayValue(2)?.first)
        // Logged values show without a decimal part, so 10.0 shows as 10.
        assertEquals(listOf("10", "8"), primary.getLoggedDisplayPairs(listOf(WorkoutLog(value1 = 10.0), WorkoutLog(value1 = 8.0))).map { it.first })

        val plank = ExerciseMeta(type = "duration", values = listOf(75.0))
        // A duration of 75 shows as 1:15 in minutes and seconds, and duration has no secondary
        // tracker. An empty type gives None.
        assertEquals("1:15", ExTracker.getExTrackerPrimary(app, plank).groupDisplayValue().first)
        assertNull(ExTracker.getExTrackerSecondary(app, plank))
        assertTrue(ExTracker.getTrackerType(app, "") is ExTracker.None)
    }

    @Test
    fun intensityStepsAndRpeScalesConvert() {
        assertEquals(1, WorkoutUtils.getFeedbackValue(RPE.VALUE_4.value))
        // Feedback 1 and VALUE_4 convert into each other, and a missing value also maps to
        // VALUE_4.
        assertEquals(RPE.VALUE_4.value, WorkoutUtils.getFeedbackV2Value(1))
        assertEquals(RPE.VALUE_4.value, WorkoutUtils.getFeedbackV2Value(null))
        assertEquals(10, WorkoutUtils.getAdjustedRPEFeedback(5, 5, 10))
        assertEquals("Moderate", WorkoutUtils.getIntensityFeedbackTitle(app, 2))
    }
}
