package com.seltafen.fitness.nutrition.vms

import android.os.Looper
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoodSearchTest {

    @Test
    fun searchingFoodsListsTheCoachsMatchesThenTheLibrarys() {
        val viewModel = GlobalContext.get().get<NutritionCategoryViewModel>()
        viewModel.setCategory("breakfast")
        viewModel.requestServerSearch("A")
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.searchApiItemCells.value.orEmpty().none { it is FoodItemCell } && System.currentTimeMillis() < until) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }

        val cells = viewModel.searchApiItemCells.value!!.filter { it is SectionHeaderCell || it is FoodItemCell }
        val allFoods = cells.indexOfLast { it is SectionHeaderCell }
        fun names(part: List<Any>) = part.filterIsInstance<FoodItemCell>().map { it.food!!.name }.sorted()
        assertEquals("From your coach", (cells.first() as SectionHeaderCell).title)
        assertEquals(listOf("Banana", "Chicken breast", "Overnight oats", "Rolled oats"), names(cells.subList(0, allFoods)))
        assertEquals(listOf("Almonds", "Apple, raw, with skin", "Greek yogurt, plain, nonfat"), names(cells.subList(allFoods, cells.size)))
    }
}
