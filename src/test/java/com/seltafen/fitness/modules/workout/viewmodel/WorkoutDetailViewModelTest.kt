/*
 * Loads one workout by id and date through the detail view model and expects its exercise cards in
 * plan order.
 */
package com.seltafen.fitness.modules.workout.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutDetailViewModelTest : AppTestBase() {

    @Test
    fun aWorkoutsDetailListsItsExercisesInOrder() {
        UserRepository.getCurrent()
        idle()
        val viewModel = koin.get<WorkoutDetailViewModel>()
        viewModel.workoutLiveData.observeForever { }
        viewModel.setWorkoutBundle(WorkoutPassableBundle("wo-upper", "20261214"))
        viewModel.setUp(null, false, "20261214", null)

        // The list is empty until the state is Success, so the wait below simply retries while
        // loading.
        fun titles() = (viewModel.workoutLiveData.value as? DataState.Success)?.data.orEmpty()
            .filterIsInstance<WorkoutDetailCardExerciseCell>().map { it.title }
        // Waiting for all three cards avoids asserting on a list that is still being filled.
        waitFor { titles().size == 3 }
        assertEquals(listOf("Push-up", "Dumbbell row", "Plank"), titles())
    }
}
