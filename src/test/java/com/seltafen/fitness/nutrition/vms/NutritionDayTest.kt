/*
 * Checks that, when the trainer shows the meal plan in the diary, the day's cells list the plan's
 * foods and logging two of them saves each under the right meal. The feature flag is set on the
 * company before the user loads. The cells are then observed and two food cells are added. Finally
 * the saved daywise document is read back from the store.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.NutritionOverviewCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.data.NutritionDayWise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NutritionDayTest : AppTestBase() {

    @Test
    fun inMealPlanDiaryModeLoggingThePlansFoodAddsItsMacrosToTheDay() {
        // the trainer lists the plan's foods in the diary (the seed's lists them in the food picker)
        store.document("companies/northside-fit").update("features.shows_mealplan_diary", true)
        loadUser()

        val viewModel = koin.get<NutritionDayViewModel>()
        viewModel.recipesMediator.observeForever {}
        // The cells are built for day index 0 of this plan week, for the given date.
        val cells = viewModel.nutritionDayListCells("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1", 0, "20240512")
        cells.observeForever {}
        idle()
        idle()

        // The overview cell heads the list.
        assertTrue(cells.value!!.first() is NutritionOverviewCell)
        val banana = cells.value!!.filterIsInstance<FoodItemCell>().first { it.path.endsWith("food-banana") }
        val chicken = cells.value!!.filterIsInstance<FoodItemCell>().first { it.path.endsWith("food-chicken") }
        viewModel.addFoodItem(banana)
        viewModel.addFoodItem(chicken)
        // The added foods are written to the store only on saveDayWise.
        viewModel.saveDayWise()
        idle()

        val stored = store.document("user_profiles/northside-fit:ava/daywise/20240512").get().result
        val day = DayWiseWrap("20240512", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!)
        assertEquals(listOf("food-banana"), day.getCategory("snack")!!.foodItems!!.map { it.ref!!.id })
        // One banana serving is stored at 105 kcal.
        assertEquals(105.0, day.getCategory("snack")!!.foodItems!!.single().macro!!.calories, 0.01)
        // The chicken is filed under lunch, with its serving type kept as grams.
        assertEquals(listOf("food-chicken" to "g"), day.getCategory("lunch")!!.foodItems!!.map { it.ref!!.id to it.servingType })
    }
}
