package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.FoodItemCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealPlanDetailViewModelTest {

    @Test
    fun aMealPlanOpensWithItsMealsInOrderAndAFoodsCaloriesForItsGrams() {
        val viewModel = GlobalContext.get().get<MealPlanDetailViewModel>()
        viewModel.setExploreCell("meal-balanced", true)
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.mCellListLive.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val meals = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<MealHeaderCell>()
        assertEquals(listOf("breakfast", "lunch"), meals.take(2).map { it.mealType })
        // 200 g of chicken at 165 cals per 100 g
        val chicken = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<FoodItemCell>().first { it.path.endsWith("food-chicken") }
        assertEquals(330.0, chicken.food!!.getMacros(chicken.food!!.getServing(chicken.category)).calories, 0.5)
    }
}
