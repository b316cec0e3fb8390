package com.seltafen.fitness.nutrition.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomMealTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSavedCustomMealIsListedUnderMyFoodBesideTheEarlierOne() {
        // the repositories may still listen to an earlier test's app
        listOf(UserRepository, UserFoodItemRepository, WeekRepository, DayWiseRepository).forEach { it.removeAllObservers() }
        DayWiseRepository.setDayWiseLocalCopy(null)
        FirebaseFirestore.getInstance().document("user_profiles/northside-fit:ava/foodItems/meal-porridge")
            .set(mapOf("title" to "Porridge", "type" to "manual", "macros" to mapOf("calories" to 300.0)))
        UserRepository.current.observeForever {}
        idle()
        val day = Intent().putExtra("weekDocReference", "user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1")
            .putExtra("tag", "lunch").putExtra("dayIndex", 0).putExtra("selectedDate", "20240512")
        val category = Robolectric.buildActivity(NutritionCategoryActivity::class.java, day).setup()
        idle()

        category.get().findViewById<View>(R.id.ivAdd)!!.performClick()
        val started = shadowOf(category.get()).nextStartedActivityForResult
        val form = Robolectric.buildActivity(CustomMealActivity::class.java, started.intent).setup()
        idle()
        // the header takes the screen's height here: the list is laid out on its own
        val list = form.get().findViewById<RecyclerView>(R.id.rvItems)!!
        fun rows() = list.run {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 8000)
            (0 until childCount).map { getChildAt(it) }
        }
        fun row(key: Int) = rows().first { it.findViewById<TextView>(R.id.tvKey)?.text == form.get().getString(key) }
        fun type(key: Int, text: String) = row(key).findViewById<EditText>(R.id.etValue)!!.setText(text)
        fun save() { rows().first { it.findViewById<View>(R.id.btnAction) != null }.findViewById<View>(R.id.btnAction)!!.performClick(); idle() }
        type(R.string.size, "250")
        type(R.string.protein, "30")
        type(R.string.fat, "5")
        type(R.string.carb, "10")
        save()
        assertEquals(form.get().getString(R.string.all_fields_text), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form.get()).resultIntent)
        type(R.string.name, "Protein shake")
        row(R.string.unit).performClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0)
        save()

        shadowOf(category.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form.get()).resultIntent)
        idle()
        val myFood = category.get().viewModel.myFoodCells.value!!.filterIsInstance<FoodItemCell>().map { it.food as UserFoodItemWrap }
        assertEquals(listOf("Porridge" to 300.0, "Protein shake" to 205.0), myFood.map { it.foodItem.displayName to it.foodItem.macros!!.calories })
        form.pause().stop().destroy()
        category.pause().stop().destroy()
        idle()
    }
}
