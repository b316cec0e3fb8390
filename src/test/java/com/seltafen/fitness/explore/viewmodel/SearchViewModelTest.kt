package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun workoutSearchListsTheMatchingWorkoutsAndNoneForAnUnknownWord() {
        val viewModel = GlobalContext.get().get<WorkoutSearchViewModel>()
        viewModel.search("body")
        waitFor { viewModel.mCellListLive.value?.size == 2 }
        assertEquals(setOf("Upper body strength", "Lower body power"), viewModel.mCellListLive.value!!.map { it.title }.toSet())
        assertEquals(1, viewModel.nextPage)

        viewModel.search("zzz")
        waitFor { viewModel.mCellListLive.value!!.isEmpty() }
        assertEquals(emptyList<String>(), viewModel.mCellListLive.value!!.map { it.title })
        assertEquals(-1, viewModel.nextPage)
    }

    @Test
    fun exerciseSearchListsTheMatchingExercisesWithTheirTrackers() {
        val viewModel = GlobalContext.get().get<ExerciseSearchViewModel>()
        viewModel.search("u")
        waitFor { viewModel.mCellListLive.value?.size == 4 }
        assertEquals(
            setOf("Goblet squat" to "weight", "Push-up" to "reps", "Dumbbell row" to "reps_w_weight", "Reverse lunge" to "reps"),
            viewModel.mCellListLive.value!!.map { it.title to it.type }.toSet()
        )
    }

    @Test
    fun recipeSearchListsTheMatchingRecipesButNoFoods() {
        FirebaseFirestore.getInstance().document("companies/northside-fit/foodRecipes/recipe-oat-pancakes")
            .set(mapOf("name" to "Oat pancakes", "type" to "recipe"))
        val viewModel = GlobalContext.get().get<RecipeSearchViewModel>()
        viewModel.search("oat")
        waitFor { viewModel.mCellListLive.value?.size == 2 }
        assertEquals(setOf("Overnight oats", "Oat pancakes"), viewModel.mCellListLive.value!!.map { it.title }.toSet())
    }
}
