package com.seltafen.fitness.modules.workout.viewmodel

import android.os.Looper
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkoutDetailViewModelTest {

    @Test
    fun aWorkoutsDetailListsItsExercisesInOrder() {
        UserRepository.getCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = GlobalContext.get().get<WorkoutDetailViewModel>()
        viewModel.workoutLiveData.observeForever { }
        viewModel.setWorkoutBundle(WorkoutPassableBundle("wo-upper", "20261214"))
        viewModel.setUp(null, false, "20261214", null)

        var titles = emptyList<String?>()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.workoutLiveData.value
            titles = (state as? DataState.Success)?.data.orEmpty()
                .filterIsInstance<WorkoutDetailCardExerciseCell>().map { it.title }
            if (titles.size == 3) break
            Thread.sleep(100)
        }
        assertEquals(listOf("Push-up", "Dumbbell row", "Plank"), titles)
    }
}
