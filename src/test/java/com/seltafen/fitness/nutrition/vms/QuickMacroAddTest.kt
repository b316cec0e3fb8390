/*
 * Drives the quick macro form for lunch on one day: the protein, fat and carb cells are filled,
 * the calories are computed and the form is saved. The lunch's manual macros are then read back
 * from the stored day document. The cases cover an empty field, numbers typed with a decimal comma
 * under a German default locale, and a day stored with null groups.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.NutritionDayWise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class QuickMacroAddTest : AppTestBase() {

    @Test
    fun quickMacrosAreStoredForTheDayWithAnEmptyFieldAsZero() {
        val macros = savedLunchMacros(protein = "20", fat = "", carb = "30")
        // The expected calories follow 4 per gram of protein and carb and 9 per gram of fat: 20×4
        // + 30×4 + 0×9 = 200, with the empty fat field read as 0.
        assertEquals(listOf(200.0, 30.0, 0.0, 20.0), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
    }

    @Test
    fun quickMacrosTypedWithADecimalCommaInACommaLanguageAreStoredAsTyped() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val macros = savedLunchMacros(protein = "20,5", fat = "2,5", carb = "30")
            // 20.5×4 + 30×4 + 2.5×9 = 82 + 120 + 22.5 = 224.5, which only holds if each comma is
            // read as the decimal point.
            assertEquals(listOf(224.5, 30.0, 2.5, 20.5), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
        } finally {
            // The default locale is process-wide, so it is put back even when an assertion fails.
            Locale.setDefault(saved)
        }
    }

    @Test
    fun quickMacrosAreStoredForADayStoredWithoutMealGroups() {
        // The day document exists but its groups are null, so saving must still create the lunch
        // group.
        store.document("user_profiles/northside-fit:ava/daywise/20240510").set(mapOf("groups" to null))
        val macros = savedLunchMacros(protein = "20", fat = "", carb = "30")
        assertEquals(200.0, macros.calories, 0.0)
    }

    /** Quick macros typed for lunch and saved; the macros stored for the day's lunch. */
    private fun savedLunchMacros(protein: String, fat: String, carb: String): Macros {
        loadUser()

        val viewModel = koin.get<QuickMacroAddViewModel>()
        viewModel.setCategory("lunch", "20240510")
        idle()
        // Cells are matched by the text of the string resource; first throws if no input cell
        // carries that key.
        fun field(key: Int) = viewModel.mFoodCells.filterIsInstance<UserInputCell>().first { it.key == app.getString(key) }
        field(R.string.protein).value = protein
        field(R.string.fat).value = fat
        field(R.string.carb).value = carb
        // The calories are computed from the three fields here, before saving.
        viewModel.updateCalories()
        assertTrue(viewModel.saveQuickMacros())
        idle()

        val stored = store.document("user_profiles/northside-fit:ava/daywise/20240510").get().result
        // The stored snapshot is wrapped the way the app reads a day, so that its lunch category
        // can be looked up.
        val lunch = DayWiseWrap("20240510", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!).getCategory("lunch")!!
        return lunch.manualMacros!!.macros!!
    }
}
