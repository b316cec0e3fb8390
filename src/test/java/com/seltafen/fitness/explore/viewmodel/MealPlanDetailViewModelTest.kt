package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.fitness.explore.cell.MealHeaderCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealPlanDetailViewModelTest {

    @Test
    fun aMealPlanOpensWithItsMealsInOrder() {
        val viewModel = GlobalContext.get().get<MealPlanDetailViewModel>()
        viewModel.setExploreCell("meal-balanced", true)
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.mCellListLive.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val meals = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<MealHeaderCell>()
        assertEquals(listOf("breakfast", "lunch"), meals.take(2).map { it.mealType })
    }
}
