/*
 * Opens a meal plan through its view model, then checks the order of its meal headers and the
 * calories of one food for its serving.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.FoodItemCell
import org.junit.Assert.assertEquals
import org.junit.Test

class MealPlanDetailViewModelTest : AppTestBase() {

    @Test
    fun aMealPlanOpensWithItsMealsInOrderAndAFoodsCaloriesForItsGrams() {
        val viewModel = koin.get<MealPlanDetailViewModel>()
        viewModel.setExploreCell("meal-balanced", true)
        waitFor { viewModel.mCellListLive.value != null }

        // peekContent reads the list out of the wrapper that the live value holds.
        val meals = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<MealHeaderCell>()
        assertEquals(listOf("breakfast", "lunch"), meals.take(2).map { it.mealType })
        // 200 g of chicken at 165 cals per 100 g
        val chicken = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<FoodItemCell>().first { it.path.endsWith("food-chicken") }
        // 200 times 165 over 100 gives 330 calories, accepted within 0.5.
        assertEquals(330.0, chicken.food!!.getMacros(chicken.food!!.getServing(chicken.category)).calories, 0.5)
    }
}
