/*
 * Checks that logging a food from its detail view model stores the food with its chosen servings
 * and scaled macros in the day. The banana recipe is loaded first. The day is observed, and cells
 * are built once it arrives. The serving cell's quantity is then changed and fed back, and the
 * saved daywise document is read back from the store.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.nutrition.AddServingCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.NutritionDayWise
import org.junit.Assert.assertEquals
import org.junit.Test

class FoodDetailTest : AppTestBase() {

    @Test
    fun loggingAFoodAddsItsMacrosForTheChosenServingsToTheDay() {
        UserRepository.current.observeForever {}
        val banana = FoodRecipeRepository.get("companies/northside-fit/foodRecipes/food-banana")
        banana.observeForever {}
        idle()

        val viewModel = koin.get<FoodDetailViewModel>()
        // Cells are built inside the observer, so they exist only after the day has loaded.
        viewModel.dayWise("20240511", "snack", false).observeForever {
            viewModel.makeCells(banana.value!!.data(), false, -1, false)
        }
        idle()
        val serving = viewModel.cellLD.value!!.filterIsInstance<AddServingCell>().single()
        serving.quantity = 2.0
        viewModel.onServingCellChange(serving)
        // Two servings of a 105 kcal banana give 210 kcal; onServingCellChange rebuilds the info
        // cell with the new quantity.
        assertEquals(210.0, viewModel.cellLD.value!!.filterIsInstance<NutritionInfoCell>().single().macros.calories, 0.01)
        viewModel.addFoodAndSave(viewModel.updateFoodServing(serving.food, SECTION.MY_FOOD.ordinal)!!)
        idle()

        val stored = store.document("user_profiles/northside-fit:ava/daywise/20240511").get().result
        val snack = DayWiseWrap("20240511", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!).getCategory("snack")!!
        val item = snack.foodItems!!.single()
        // Quantity and calories are compared through their string forms, so "2.0" and "210.0" must
        // match exactly.
        assertEquals(listOf("food-banana", "2.0", "210.0"), listOf(item.ref!!.id, item.quantity.toString(), item.macro!!.calories.toString()))
    }
}
