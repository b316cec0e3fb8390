package com.seltafen.fitness.nutrition.vms

import android.os.Looper
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealPlanTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theMealPlanShowsTheDaysMealsUnderTheirCategories() {
        // the repositories may still listen to an earlier test's app
        listOf(UserRepository, TrainerRepository, WeekRepository, FoodRecipeRepository).forEach { it.removeAllObservers() }
        UserRepository.current.observeForever {}
        idle()

        val viewModel = GlobalContext.get().get<MealPlanViewModel>()
        viewModel.recipesMediator.observeForever {}
        val cells = viewModel.cells("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1", 0)
        cells.observeForever {}
        idle()
        idle()

        val byMeal = mutableMapOf<String, MutableList<String>>()
        var meal = ""
        cells.value!!.forEach { cell ->
            if (cell is MealHeaderCell) meal = cell.mealType.also { byMeal[it] = mutableListOf() }
            if (cell is FoodItemCell) byMeal.getValue(meal).add(cell.path.substringAfterLast("/"))
        }
        assertEquals(mapOf("breakfast" to listOf("recipe-overnight-oats"), "lunch" to listOf("food-chicken", "food-rice"),
            "snack" to listOf("food-banana")), byMeal)
    }
}
