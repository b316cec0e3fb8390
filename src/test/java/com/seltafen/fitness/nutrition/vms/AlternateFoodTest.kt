/*
 * Checks the alternates sheet that a meal item opens. A week document gives lunch one item whose
 * alternatives are the chicken, the rice and the banana, and a host copy of the day logs the rice
 * and the banana. The view model is then pointed at the chicken with the rice selected. The first
 * test reads which cells count as logged, and the second rewrites the week and checks that the
 * listing is not repeated.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class AlternateFoodTest : AppTestBase() {

    private val foods = listOf("food-chicken", "food-rice", "food-banana").map { "companies/northside-fit/foodRecipes/$it" }
    private val week = "user_profiles/northside-fit:ava/plans/plan-ava/weeks/w-swap"

    @Test
    fun onlyTheSelectedAlternateShowsAsLoggedFromTheHostsCopy() {
        val cells = swapSheet().mFoodCells
        assertEquals(foods, cells.map { it.path })
        // The rice is both selected and logged, so only it shows as added; the banana is logged in
        // the host copy but not selected, so it stays false.
        assertEquals(listOf(false, true, false), cells.map { it.isAdded })
    }

    @Test
    fun eachAlternateIsListedOnceAfterTheWeekIsUpdated() {
        val viewModel = swapSheet()
        // Writing a field under the day's copy changes the week document and so reaches the view
        // model again; the list must still hold the three paths once each, not six.
        store.document(week).update("data.d1.copy.swap-day.name", "Swap day, renamed")
        repeat(3) { idle() }
        assertEquals(foods, viewModel.mFoodCells.map { it.path })
    }

    /** Lunch's chicken, rice or banana, with the rice and the banana logged in the host's copy; the alternates sheet of the chicken, with the rice selected. */
    private fun swapSheet(): AlternativeFoodViewModel {
        loadUser()
        val (chicken, rice, banana) = foods
        val alternates = foods.map { mapOf("ref" to store.document(it), "quantity" to 1.0) }
        // The day's "ma" entry names "swap-day", which is the key of the copy holding the lunch
        // group.
        store.document(week).set(mapOf("data" to mapOf("d1" to mapOf(
            "ma" to mapOf("single" to "swap-day"),
            "copy" to mapOf("swap-day" to mapOf("name" to "Swap day",
                "groups" to listOf(mapOf("type" to "lunch", "food_items" to listOf(mapOf("alternatives" to alternates))))))
        ))))
        // the host screen has logged the rice and the banana in its working copy of the day
        val hostCopy = DayWiseWrap.make("20240511")
        listOf(rice, banana).forEach { path ->
            val recipe = FoodRecipeRepository.get(path).also { it.observeForever {} }
            idle()
            hostCopy.addFood(recipe.value!!.data()!!, "lunch", quantity = 1.0)
        }
        DayWiseRepository.setDayWiseLocalCopy(hostCopy)

        val viewModel = koin.get<AlternativeFoodViewModel>()
        viewModel.recipesMediator.observeForever {}
        viewModel.setSelectedAlts(mutableListOf(rice))
        // The selection and the host copy are set before setCategory points the sheet at the
        // chicken in this week.
        viewModel.setCachedLocalCopy(hostCopy)
        viewModel.setCategory("lunch", "20240511", week, 0, chicken)
        repeat(3) { idle() }
        return viewModel
    }
}
