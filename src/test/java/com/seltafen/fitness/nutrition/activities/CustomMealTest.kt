/*
 * Walks a custom meal from the category screen's add button through the form and back. The
 * category screen is opened for a lunch slot of a plan week, and its add button starts
 * CustomMealActivity for a result. The form's rows are filled by their label text. A first save
 * without a name must be refused with a toast and no result. After the name and unit are set, the
 * second save yields a result intent. That intent is delivered back to the category screen so its
 * My Food list can be checked.
 */
package com.seltafen.fitness.nutrition.activities

import com.seltafen.fitness.AppTestBase
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.repository.components.UserFoodItemWrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CustomMealTest : AppTestBase() {

    @Test
    fun aSavedCustomMealIsListedUnderMyFoodBesideTheEarlierOne() {
        // This earlier manual meal must stay in the list beside the new one; only its calories are
        // set.
        store.document("user_profiles/northside-fit:ava/foodItems/meal-porridge")
            .set(mapOf("title" to "Porridge", "type" to "manual", "macros" to mapOf("calories" to 300.0)))
        ConfigRepository.getUnitConfig() // the unit names, loaded ahead as the launcher does
        loadUser()
        val day = Intent().putExtra("weekDocReference", "user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1")
            .putExtra("tag", "lunch").putExtra("dayIndex", 0).putExtra("selectedDate", "20240512")
        val category = open(NutritionCategoryActivity::class.java, day)
        idle()

        category.get().findViewById<View>(R.id.ivAdd)!!.performClick()
        // The request is kept so the same request can be answered later with receiveResult.
        val started = shadowOf(category.get()).nextStartedActivityForResult
        val form = open(CustomMealActivity::class.java, started.intent)
        idle()
        // the header takes the screen's height here: the list is laid out on its own
        val list = form.get().findViewById<RecyclerView>(R.id.rvItems)!!
        fun rows() = list.rows(8000)
        // Rows are found by the label in tvKey, compared against the form's string resource, so
        // the test does not rely on row order.
        fun row(key: Int) = rows().first { it.findViewById<TextView>(R.id.tvKey)?.text == form.get().getString(key) }
        fun type(key: Int, text: String) = row(key).findViewById<EditText>(R.id.etValue)!!.setText(text)
        // The action button sits in one of the list's rows, so it is searched for among them; idle
        // lets the save run.
        fun save() { rows().first { it.findViewById<View>(R.id.btnAction) != null }.findViewById<View>(R.id.btnAction)!!.performClick(); idle() }
        type(R.string.size, "250")
        // The size unit shows grams before any unit has been chosen.
        assertEquals("g", row(R.string.size).findViewById<TextView>(R.id.tvUnit)!!.text.toString())
        type(R.string.protein, "30")
        type(R.string.fat, "5")
        type(R.string.carb, "10")
        save()
        // The name and unit are still empty here, so the form refuses the save and sets no result.
        assertEquals(form.get().getString(R.string.all_fields_text), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form.get()).resultIntent)
        type(R.string.name, "Protein shake")
        // Tapping the unit row opens a popup list, and its first entry is picked.
        row(R.string.unit).performClick()
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0)
        save()

        // Routes the form's result into the category screen as if the started activity had
        // returned OK.
        shadowOf(category.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form.get()).resultIntent)
        idle()
        val myFood = category.get().viewModel.myFoodCells.value!!.filterIsInstance<FoodItemCell>().map { it.food as UserFoodItemWrap }
        // The new meal's 205 kcal follows from the typed macros: 30 g protein × 4 + 5 g fat × 9 +
        // 10 g carbs × 4 = 120 + 45 + 40. The earlier meal stays first.
        assertEquals(listOf("Porridge" to 300.0, "Protein shake" to 205.0), myFood.map { it.foodItem.displayName to it.foodItem.macros!!.calories })
    }
}
