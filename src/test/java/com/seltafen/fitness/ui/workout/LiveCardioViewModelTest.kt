/*
 * Exercises the live cardio view model on a HIIT workout. setUp expands the workout into a list of
 * timed phase cells, and startCardio runs a countdown on the main looper. moveToNext advances the
 * active phase and records a completed step in the day-wise local copy. The user is loaded and the
 * day mediator observed before setUp runs.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.AppTestBase
import android.os.Looper
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.CardioWorkout
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LiveCardioViewModelTest : AppTestBase() {

    @Test
    fun aHiitWorkoutStepsThroughItsTimedPhasesAndDropsEmptyOnes() {
        UserRepository.getCurrent()
        idle()
        val viewModel = LiveCardioViewModel.PrefViewModelFactory(app, GlobalContext.get().get())
            .create(LiveCardioViewModel::class.java)
        // An empty observer keeps the mediator active, since LiveData mediators only update while
        // observed.
        viewModel.dayMediatorLiveData.observeForever { }
        val workout = Workout(id = "wo-hiit", subType = "hiit", rounds = 2, warmUp = CardioWorkout(120),
            highIntensity = CardioWorkout(30), steadyState = CardioWorkout(60), coolDown = CardioWorkout(0))
        viewModel.setUp(WorkoutPassableBundle("wo-hiit", "20261214").apply { baseWorkout = workout })
        idle()

        val steps = viewModel.stateCellsLiveData.value!!.map { (it as CardioCell).title(app) }
        // Two rounds repeat the high-intensity and steady-state pair, and the zero-length
        // cool-down is dropped. Warm-up plus 2 × 2 phases gives five steps.
        assertEquals(listOf("Warm-up", "High intensity", "Steady state", "High intensity", "Steady state"), steps)

        viewModel.startCardio()
        // About 5.2 s of looper time into a 120 s warm-up leaves roughly 115 s. The range 114..116
        // allows for a tick falling on either side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_200))
        val left = viewModel.cardioTimerLiveData.value!!
        assertTrue("$left seconds left", left in 114..116)

        viewModel.moveToNext()
        assertEquals(1, viewModel.activeIndex)
        // Finishing the warm-up counts one completed step for the day.
        assertEquals(1, WorkoutDayWiseRepository.localCopy!!.dayWise.completed)
    }
}
