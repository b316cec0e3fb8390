/*
 * Checks that the recipe browser lists the trainer's recipes, and that tapping one opens a detail
 * screen carrying the stored macros. One recipe is written to the store and the browse activity is
 * opened for a selected day. Its rows are read once two have bound. The tapped row's started
 * intent is then opened as FoodDetailActivity, whose cells are read from its view model.
 */
package com.seltafen.fitness.nutrition.activities

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BrowseRecipeTest : AppTestBase() {

    @Test
    fun theTrainersRecipesAreListedAndOneOpensWithItsMacros() {
        // The second expected recipe, Overnight oats, comes from the seed data, which is why two
        // rows are awaited.
        store.document("companies/northside-fit/foodRecipes/recipe-oat-pancakes").set(mapOf("name" to "Oat pancakes",
            "type" to "recipe", "macro" to mapOf("calories" to 350.0, "carbs" to 40.0, "fat" to 10.0, "protein" to 20.0), "serving" to "plate"))
        UserRepository.current.observeForever {}
        val browse = open(BrowseRecipeActivity::class.java, Intent().putExtra("selectedDate", "20240512"))
        val list = browse.get().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Only rows with a food-name view count, so header or other cell kinds never change the
        // count.
        fun rows() = list.rows().filter { it.findViewById<TextView>(R.id.tvFoodName) != null }
        waitFor { rows().size == 2 }
        val names = rows().map { it.findViewById<TextView>(R.id.tvFoodName)!!.text.toString() }
        // The names are sorted because the test does not depend on the order the list shows them
        // in.
        assertEquals(listOf("Oat pancakes", "Overnight oats"), names.sorted())

        rows()[names.indexOf("Oat pancakes")].performClick()
        // The browser starts the detail for a result, so the intent is taken from the next
        // started-for-result activity and opened by hand.
        val detail = open(FoodDetailActivity::class.java, shadowOf(browse.get()).nextStartedActivityForResult.intent)
        waitFor { detail.get().viewModel.cellLD.value?.any { it is NutritionInfoCell } == true }
        val macros = detail.get().viewModel.cellLD.value!!.filterIsInstance<NutritionInfoCell>().single().macros
        // Each value must match the "macro" map written above, in the order calories, carbs, fat,
        // protein.
        assertEquals(listOf(350.0, 40.0, 10.0, 20.0), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
    }
}
