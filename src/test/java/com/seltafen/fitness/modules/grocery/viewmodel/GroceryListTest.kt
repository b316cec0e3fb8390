/*
 * Seeds a gram unit config and the active plan, then opens GroceryViewModel on a custom range
 * covering the plan's first two days. The tests check that planned foods are summed per item
 * across those days. They also check that an item offered with alternatives can be swapped for
 * another through the alt cells. A third test checks that a recipe's ingredients are scaled by
 * planned servings over the recipe's serves count.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.grocery.GroceryAltFoodCell
import com.seltafen.fitness.modules.grocery.toIngredientFoodItems
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.data.Ingredients
import com.seltafen.repository.data.Recipe
import org.junit.Assert.assertEquals
import org.junit.Test

class GroceryListTest : AppTestBase() {

    /** The grocery list of the plan's first two days. */
    private fun groceryOfTheFirstTwoDays(): GroceryViewModel {
        // The metric meal weight has a conversion of 1.0 and the unit g, so the serving sizes
        // asserted below are plain gram sums.
        store.document("config/unitConfig")
            .set(mapOf("meal_weight" to mapOf("metric" to mapOf("conversion" to 1.0, "unit" to "g"))))
        // The unit config is loaded after its document is seeded, so the repository holds the gram
        // conversion before any cell is built.
        ConfigRepository.getUnitConfig()
        loadUser()
        // Observing the active plan starts its load, so PlanRepository.activePlan is set when its
        // start date is read below.
        PlanRepository.activePlan()!!.observeForever {}
        idle()

        val viewModel = koin.get<GroceryViewModel>()
        viewModel.mWeekLive.observeForever {}
        viewModel.recipesMediator.observeForever {}
        // The observer passes every emitted range to getWeekIdsFromRange, so setting a range also
        // triggers the lookup of the weeks it covers.
        viewModel.dateRangeLive.observeForever { viewModel.getWeekIdsFromRange(it) }
        val start = PlanRepository.activePlan!!.plan.startDate!!
        // The next day is the start plus one, both as yyyyMMdd. For example, 20240101 gives
        // 20240102. Both days count, which is what makes each lunch item appear twice.
        val next = DateHelper.parseDate(DateHelper.addDaysToDate(DateHelper.parse("yyyyMMdd", start), 1), "yyyyMMdd")
        viewModel.setCustomRangeChanged(start to next)
        idle()
        // A second idle lets work queued during the first pass finish before the cells are read.
        idle()
        return viewModel
    }

    @Test
    fun theListSumsThePlannedFoodsOfTheChosenDays() {
        val viewModel = groceryOfTheFirstTwoDays()
        // two days of the plan's lunch: 200 g chicken and 200 g rice a day
        val cells = viewModel.mGroceryCells.associateBy { it.id }
        // count is the number of planned occurrences and servingSize is the grams summed over
        // them. Two days at 200 g each gives 2 and 400.0.
        assertEquals(listOf(2, 2), listOf(cells["food-chicken"]!!.count, cells["food-rice"]!!.count))
        assertEquals(listOf(400.0, 400.0), listOf(cells["food-chicken"]!!.servingSize, cells["food-rice"]!!.servingSize))
    }

    @Test
    fun anItemWithAlternatesCanBeSwappedForOneOfThem() {
        // the plan's lunch offers the chicken or a banana, beside the rice
        val ref = { id: String -> store.document("companies/northside-fit/foodRecipes/$id") }
        // The first lunch entry is an alternatives group of two refs, chicken and banana, each
        // with quantity 1.0. The second entry is a single rice ref.
        val lunch = listOf(mapOf("alternatives" to listOf(mapOf("ref" to ref("food-chicken"), "quantity" to 1.0), mapOf("ref" to ref("food-banana"), "quantity" to 1.0))),
            mapOf("ref" to ref("food-rice"), "quantity" to 1.0))
        // ma maps single to m, and copy.m holds the meal named Swap day with one lunch group built
        // from the entries above.
        val day = mapOf("ma" to mapOf("single" to "m"), "copy" to mapOf("m" to mapOf("name" to "Swap day", "groups" to listOf(mapOf("type" to "lunch", "food_items" to lunch)))))
        val week = store.document("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1")
        // The seeded week is kept so it can be written back once the test is done.
        val seeded = week.get().result.data!!
        // All seven days, d1 to d7, get the same day, replacing the seeded week data.
        week.set(mapOf("data" to (1..7).associate { "d$it" to day }))
        val viewModel = groceryOfTheFirstTwoDays()
        // Before any swap only the first alternative, chicken, is listed beside the rice; banana
        // is absent.
        assertEquals(setOf("food-chicken", "food-rice"), viewModel.mGroceryCells.map { it.id }.toSet())

        viewModel.getSameDayGroceryAltCells(null)
        val alternates = viewModel.mGrocerySameAltCells.filterIsInstance<GroceryAltFoodCell>()
        // The alternates keep their seeded order, and only the one currently in the list is marked
        // selected.
        assertEquals(listOf("food-chicken" to true, "food-banana" to false), alternates.map { it.food.id to it.selected })
        // The banana cell's id and food id are passed, and the list is rebuilt before being read
        // again.
        viewModel.setSelectedAlt(alternates[1].id, alternates[1].food.id())
        viewModel.getGroceryCells()
        val cells = viewModel.mGroceryCells.associateBy { it.id }
        assertEquals(setOf("food-banana", "food-rice"), cells.keys)
        // Banana takes chicken's place with the same count of 2, once for each day in the range.
        assertEquals(2, cells["food-banana"]!!.count)
        // the store and the repositories' copies outlive the test: later tests read the seeded week
        week.set(seeded)
        // Idle lets the restored week be picked up before the next test reads it.
        idle()
    }

    @Test
    fun aRecipesIngredientsAreScaledOnceByTheServingsPlanned() {
        // 80 g of oats in a recipe planned at 3 servings
        val oats = Ingredients(name = "Rolled oats", quantity = 1.0, servingSize = 80.0, servingUnit = "g", servingType = "g")
        // Wraps the oats in a recipe consumed at 3.0 servings and returns its single ingredient
        // item for breakfast.
        fun ingredient(serves: Double?) = FoodRecipeWrap("recipe-oat-bake", "companies/northside-fit/foodRecipes/recipe-oat-bake",
            Recipe(type = "recipe", name = "Oat bake", serves = serves, ingredients = listOf(oats), consumedQty = 3.0), null)
            .toIngredientFoodItems("breakfast").single()
        // the recipe makes 2 servings: 1.5 times its oats
        assertEquals(listOf(1.5, 120.0), ingredient(2.0).let { listOf(it.quantity, it.servingSize) })
        // no serves count: the ingredients are for one serving
        assertEquals(listOf(3.0, 240.0), ingredient(null).let { listOf(it.quantity, it.servingSize) })
    }
}
