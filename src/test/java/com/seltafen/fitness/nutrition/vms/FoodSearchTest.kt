/*
 * Checks that a food search lists the coach's matches after a "From your coach" header, and the
 * library's matches after the last header.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import org.junit.Assert.assertEquals
import org.junit.Test

class FoodSearchTest : AppTestBase() {

    @Test
    fun searchingFoodsListsTheCoachsMatchesThenTheLibrarys() {
        val viewModel = koin.get<NutritionCategoryViewModel>()
        viewModel.setCategory("breakfast")
        viewModel.requestServerSearch("A")
        // The search answers asynchronously, so the test waits for the first food cell.
        waitFor { viewModel.searchApiItemCells.value.orEmpty().any { it is FoodItemCell } }

        val cells = viewModel.searchApiItemCells.value!!.filter { it is SectionHeaderCell || it is FoodItemCell }
        // The last header splits the list: the coach's foods come before it, and the library's
        // foods from it on.
        val allFoods = cells.indexOfLast { it is SectionHeaderCell }
        // The names are sorted, so only membership is checked, not display order.
        fun names(part: List<Any>) = part.filterIsInstance<FoodItemCell>().map { it.food!!.name }.sorted()
        assertEquals("From your coach", (cells.first() as SectionHeaderCell).title)
        assertEquals(listOf("Banana", "Chicken breast", "Overnight oats", "Rolled oats"), names(cells.subList(0, allFoods)))
        assertEquals(listOf("Almonds", "Apple, raw, with skin", "Greek yogurt, plain, nonfat"), names(cells.subList(allFoods, cells.size)))
    }
}
