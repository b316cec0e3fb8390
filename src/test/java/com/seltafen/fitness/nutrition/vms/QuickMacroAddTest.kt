package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.data.NutritionDayWise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class QuickMacroAddTest : AppTestBase() {

    @Test
    fun quickMacrosAreStoredForTheDayWithAnEmptyFieldAsZero() {
        loadUser()

        val viewModel = koin.get<QuickMacroAddViewModel>()
        viewModel.setCategory("lunch", "20240510")
        idle()
        fun field(key: Int) = viewModel.mFoodCells.filterIsInstance<UserInputCell>().first { it.key == app.getString(key) }
        field(R.string.protein).value = "20"
        field(R.string.fat).value = ""
        field(R.string.carb).value = "30"
        viewModel.updateCalories()
        assertTrue(viewModel.saveQuickMacros())
        idle()

        val stored = store.document("user_profiles/northside-fit:ava/daywise/20240510").get().result
        val lunch = DayWiseWrap("20240510", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!).getCategory("lunch")!!
        val macros = lunch.manualMacros!!.macros!!
        assertEquals(listOf(200.0, 30.0, 0.0, 20.0), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
    }

    @Test
    fun quickMacrosTypedWithADecimalCommaInACommaLanguageAreStoredAsTyped() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            loadUser()

            val viewModel = koin.get<QuickMacroAddViewModel>()
            viewModel.setCategory("lunch", "20240510")
            idle()
            fun field(key: Int) = viewModel.mFoodCells.filterIsInstance<UserInputCell>().first { it.key == app.getString(key) }
            field(R.string.protein).value = "20,5"
            field(R.string.fat).value = "2,5"
            field(R.string.carb).value = "30"
            viewModel.updateCalories()
            assertTrue(viewModel.saveQuickMacros())
            idle()

            val stored = store.document("user_profiles/northside-fit:ava/daywise/20240510").get().result
            val lunch = DayWiseWrap("20240510", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!).getCategory("lunch")!!
            val macros = lunch.manualMacros!!.macros!!
            assertEquals(listOf(224.5, 30.0, 2.5, 20.5), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
