package com.seltafen.fitness.nutrition.vms

import android.os.Looper
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.NutritionDayWise
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickMacroAddTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun quickMacrosAreStoredForTheDayWithAnEmptyFieldAsZero() {
        // the repositories may still listen to an earlier test's app
        listOf(UserRepository, DayWiseRepository).forEach { it.removeAllObservers() }
        DayWiseRepository.setDayWiseLocalCopy(null)
        UserRepository.current.observeForever {}
        idle()

        val viewModel = GlobalContext.get().get<QuickMacroAddViewModel>()
        viewModel.setCategory("lunch", "20240510")
        idle()
        val app = RuntimeEnvironment.getApplication()
        fun field(key: Int) = viewModel.mFoodCells.filterIsInstance<UserInputCell>().first { it.key == app.getString(key) }
        field(R.string.protein).value = "20"
        field(R.string.fat).value = ""
        field(R.string.carb).value = "30"
        viewModel.updateCalories()
        assertTrue(viewModel.saveQuickMacros())
        idle()

        val stored = FirebaseFirestore.getInstance().document("user_profiles/northside-fit:ava/daywise/20240510").get().result
        val lunch = DayWiseWrap("20240510", stored.reference.path, stored.toObject(NutritionDayWise::class.java)!!).getCategory("lunch")!!
        val macros = lunch.manualMacros!!.macros!!
        assertEquals(listOf(200.0, 30.0, 0.0, 20.0), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
    }
}
