package com.seltafen.fitness.nutrition.activities

import android.content.Intent
import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseRecipeTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theTrainersRecipesAreListedAndOneOpensWithItsMacros() {
        // the repositories may still listen to an earlier test's app
        listOf(UserRepository, DayWiseRepository).forEach { it.removeAllObservers() }
        DayWiseRepository.setDayWiseLocalCopy(null)
        FirebaseFirestore.getInstance().document("companies/northside-fit/foodRecipes/recipe-oat-pancakes").set(mapOf("name" to "Oat pancakes",
            "type" to "recipe", "macro" to mapOf("calories" to 350.0, "carbs" to 40.0, "fat" to 10.0, "protein" to 20.0), "serving" to "plate"))
        UserRepository.current.observeForever {}
        val browse = Robolectric.buildActivity(BrowseRecipeActivity::class.java, Intent().putExtra("selectedDate", "20240512")).setup()
        val list = browse.get().findViewById<RecyclerView>(R.id.recyclerView)!!
        fun rows() = list.run {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<TextView>(R.id.tvFoodName) != null }
        }
        waitFor { rows().size == 2 }
        val names = rows().map { it.findViewById<TextView>(R.id.tvFoodName)!!.text.toString() }
        assertEquals(listOf("Oat pancakes", "Overnight oats"), names.sorted())

        rows()[names.indexOf("Oat pancakes")].performClick()
        val detail = Robolectric.buildActivity(FoodDetailActivity::class.java, shadowOf(browse.get()).nextStartedActivityForResult.intent).setup()
        waitFor { detail.get().viewModel.cellLD.value?.any { it is NutritionInfoCell } == true }
        val macros = detail.get().viewModel.cellLD.value!!.filterIsInstance<NutritionInfoCell>().single().macros
        assertEquals(listOf(350.0, 40.0, 10.0, 20.0), listOf(macros.calories, macros.carbs, macros.fat, macros.protein))
        detail.pause().stop().destroy()
        browse.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
