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

    @Test
    fun resourceSearchListsTheMatchingResources() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit/resources/r-sleep").set(mapOf("title" to "Sleep guide", "url" to "https://example.com/sleep"))
        store.document("companies/northside-fit/resources/r-travel").set(mapOf("title" to "Travel workout guide", "url" to "https://example.com/travel"))
        store.document("companies/northside-fit/resources/r-faq").set(mapOf("title" to "FAQ", "url" to "https://example.com/faq"))
        val viewModel = GlobalContext.get().get<ResourceSearchViewModel>()
        viewModel.search("guide")
        waitFor { viewModel.mCellListLive.value?.size == 2 }
        assertEquals(setOf("Sleep guide", "Travel workout guide"), viewModel.mCellListLive.value!!.map { it.title }.toSet())
    }
}
