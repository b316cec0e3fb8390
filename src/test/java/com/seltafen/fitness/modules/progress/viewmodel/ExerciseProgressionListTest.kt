/*
 * Seeds one plan's exercise aggregate and checks the progression list built from it once the
 * active plan has loaded. Squat has weighted logs on two dates, stored newest first, plus a reps
 * log of zero and a bookmark. Lunge has a single reps log. The expected cells give each exercise
 * one tracked type, keep its oldest and newest best, and end with a search cell.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.cell.ProgressionSearchCell
import com.seltafen.repository.core.PlanRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExerciseProgressionListTest : AppTestBase() {

    @Test
    fun eachLoggedExerciseShowsItsFirstAndLatestBestAndZeroLogsAreLeftOut() {
        store.document("plans/plan-ava/aggregate/exercise").set(
            mapOf(
                "squat" to mapOf(
                    "name" to "Squat",
                    "reps_w_weight" to mapOf(
                        "20240108" to mapOf("value1" to 5.0, "value2" to 70.0),
                        "20240101" to mapOf("value1" to 5.0, "value2" to 60.0)
                    ),
                    "reps" to mapOf("20240101" to mapOf("value1" to 0.0)),
                    "bookmark" to mapOf("reps_w_weight" to true)
                ),
                "lunge" to mapOf("name" to "Lunge", "reps" to mapOf("20240103" to mapOf("value1" to 12.0)))
            )
        )
        // The active plan is observed and idled before the view model exists, so it has loaded
        // before observePlanLiveData reads it.
        loadUser(trainer = true)
        PlanRepository.activePlan()!!.observeForever {}
        idle()

        val viewModel = koin.get<ExerciseProgressionListViewModel>()
        viewModel.mExerciseProgressionLive.observeForever {}
        viewModel.observePlanLiveData()
        idle()

        val cells = viewModel.mExerciseProgressionLive.value!!.peekContent()
        val exercises = cells.filterIsInstance<ProgressionExerciseCell>().map { it.exercise }
        // Lunge sorts before Squat. Squat keeps only its reps_w_weight logs, listed as type
        // weight, because its one reps log is zero.
        assertEquals(listOf("Lunge" to "reps", "Squat" to "weight"), exercises.map { it.exName to it.type })
        val squat = exercises[1].exMaxProgression["weight"]!!
        assertEquals("20240101" to 60.0, squat.start.first to squat.start.second?.value2)
        assertEquals("20240108" to 70.0, squat.end!!.first to squat.end!!.second?.value2)
        // A single lunge log leaves the reps progression with no end.
        assertEquals(null, exercises[0].exMaxProgression["reps"]!!.end)
        assertTrue(exercises[1].isBookmarked && !exercises[0].isBookmarked)
        assertTrue(cells.last() is ProgressionSearchCell)
    }
}
