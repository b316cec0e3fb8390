/*
 * Checks that the meal plan view model lists a day's foods under their meal headers, by rebuilding
 * a meal-to-foods map from the flat cell list.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.FoodItemCell
import org.junit.Assert.assertEquals
import org.junit.Test

class MealPlanTest : AppTestBase() {

    @Test
    fun theMealPlanShowsTheDaysMealsUnderTheirCategories() {
        loadUser()

        val viewModel = koin.get<MealPlanViewModel>()
        viewModel.recipesMediator.observeForever {}
        val cells = viewModel.cells("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1", 0)
        cells.observeForever {}
        idle()
        // The looper is drained twice, so loads started during the first pass also finish.
        idle()

        val byMeal = mutableMapOf<String, MutableList<String>>()
        var meal = ""
        cells.value!!.forEach { cell ->
            if (cell is MealHeaderCell) meal = cell.mealType.also { byMeal[it] = mutableListOf() }
            // A food cell is filed under the latest header. A food cell before any header would
            // make getValue throw and fail the test.
            if (cell is FoodItemCell) byMeal.getValue(meal).add(cell.path.substringAfterLast("/"))
        }
        assertEquals(mapOf("breakfast" to listOf("recipe-overnight-oats"), "lunch" to listOf("food-chicken", "food-rice"),
            "snack" to listOf("food-banana")), byMeal)
    }
}
