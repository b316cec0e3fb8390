/*
 * Seeds a plan aggregate with a squat's weighted and plain rep logs, then opens
 * ExerciseProgressionDetailViewModel on the weight type. The tabs must be the log types present.
 * The log list and graph must run in date order without zero-weight entries, and the header must
 * report the change and its span. Switching to reps must reload the logs and leave the change flag
 * null for a single entry.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.repository.core.PlanRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class ExerciseProgressionDetailViewModelTest : AppTestBase() {

    @Test
    fun anExercisesLogsGraphAndChangeFollowTheSelectedType() {
        // Weighted logs pair reps in value1 with weight in value2. The 20240104 entry has 0.0
        // weight.
        store.document("plans/plan-ava/aggregate/exercise").set(
            mapOf(
                "squat" to mapOf(
                    "name" to "Squat",
                    "reps_w_weight" to mapOf(
                        "20240108" to mapOf("value1" to 5.0, "value2" to 70.0),
                        "20240101" to mapOf("value1" to 6.0, "value2" to 60.0),
                        "20240104" to mapOf("value1" to 6.0, "value2" to 0.0)
                    ),
                    "reps" to mapOf("20240103" to mapOf("value1" to 12.0))
                )
            )
        )
        loadUser(trainer = true)
        PlanRepository.activePlan()!!.observeForever {}
        idle()

        val viewModel = koin.get<ExerciseProgressionDetailViewModel>()
        viewModel.mLogList.observeForever {}
        viewModel.setValues(ProgressionExerciseCell(ProgressionExerciseModel("squat", "Squat", "weight", hashMapOf(), false)), "weight")
        idle()

        // The tabs are the two log types present for the squat.
        assertEquals(listOf("reps", "weight"), viewModel.mTabList.value)
        // The 20240104 entry with 0.0 weight is left out, and the rest are in date order.
        assertEquals(listOf("20240101", "20240108"), viewModel.mLogList.value!!.map { it.dateKey })
        // Each graph point pairs the weight, value2, with the reps, value1.
        assertEquals(listOf(60.0 to 6.0, 70.0 to 5.0), viewModel.mGraph.value!!.first.map { it.value to it.secondValue })
        val (header, isPositive) = viewModel.mHeader.value!!
        assertEquals(true, isPositive)
        // The weight rises from 60 to 70, so the change is positive, over 1 Jan to 8 Jan, which is
        // 7 days.
        assertEquals("in 7 days", header.rightSubTitle)

        viewModel.changeLogType("reps")
        idle()
        assertEquals(listOf("20240103"), viewModel.mLogList.value!!.map { it.dateKey })
        // The reps type has one log, so there is no change and the flag is null.
        assertEquals(null, viewModel.mHeader.value!!.second)
    }
}
