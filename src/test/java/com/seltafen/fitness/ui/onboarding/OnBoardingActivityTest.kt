/*
 * Walks the onboarding questionnaire from store data through its steps and checks what each answer
 * saves. The first test writes company BMR options and three questions: a single select, a 7-step
 * scale and a BMR-activity select. Each maps to its own step fragment, answered through tiles or a
 * slider, with the next button in between. The finish writes the answers and the completed flag,
 * starts HomeActivity and finishes onboarding. The second test checks that a saved gender of
 * "Other" preselects "Prefer not to say" and is saved back unchanged.
 */
package com.seltafen.fitness.ui.onboarding

import com.seltafen.fitness.AppTestBase
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.onboarding.fragments.BmrTileFragment
import com.seltafen.fitness.ui.onboarding.fragments.ScaleFragment
import com.seltafen.fitness.ui.onboarding.fragments.TileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OnBoardingActivityTest : AppTestBase() {

    /**
     * The RecyclerView has no real parent here, so it is measured and laid out at 1000 by 3000 to
     * bind its tiles. The tile is matched on its exact tvTile text, and first throws if no tile
     * has that text.
     */
    private fun RecyclerView.tile(text: String): View {
        measure(0, 0); layout(0, 0, 1000, 3000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvTile)!! }.first { it.text == text }
    }

    @Test
    fun eachStepSavesItsAnswerAndTheLastCompletesOnboarding() {
        // Merging adds the bmr options to the company document without replacing its other fields.
        store.document("companies/northside-fit").set(mapOf("bmr" to mapOf("bmr_activity" to mapOf("options" to listOf(
            mapOf("id" to "low", "text" to "Sedentary", "value" to 1.2),
            mapOf("id" to "high", "text" to "Very active", "value" to 1.725)
        )))), SetOptions.merge())
        // The question types decide the step fragments: single_select gives a TileFragment, scale
        // a ScaleFragment, and single_select with sub_type bmr_activity a BmrTileFragment.
        store.document("companies/northside-fit/questionnaire/onboarding").set(mapOf("questions" to listOf(
            mapOf("id" to "goal", "text" to "Your goal?", "type" to "single_select", "options" to listOf("Lose fat", "Gain muscle")),
            mapOf("id" to "days", "text" to "Days a week?", "type" to "scale", "step" to 7),
            mapOf("id" to "activity", "text" to "How active are you?", "type" to "single_select", "sub_type" to "bmr_activity")
        )))
        loadUser(trainer = true)

        val controller = open(OnBoardingActivity::class.java)
        val activity = controller.get()
        idle()
        val next = activity.findViewById<View>(R.id.btnNext)!!
        // Re-read on every call, because the fragment in the pager changes after each next.
        fun step() = activity.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding)!!

        // nothing chosen yet: next stays off
        val tiles = step().requireView().findViewById<RecyclerView>(R.id.rvTile)!!
        assertTrue(step() is TileFragment)
        // Next stays disabled until a tile is chosen.
        assertFalse(next.isEnabled)
        tiles.tile("Gain muscle").performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        idle()

        assertTrue(step() is ScaleFragment)
        // Slider value 4f is saved as the string "4" inside a list.
        step().requireView().findViewById<Slider>(R.id.slider)!!.value = 4f
        next.performClick()
        idle()

        assertTrue(step() is BmrTileFragment)
        step().requireView().findViewById<RecyclerView>(R.id.rvTile)!!.tile("Very active").performClick()
        next.performClick()
        idle()

        val user = store.document("user_profiles/northside-fit:ava").get().result.data!!
        val answers = user["onboarding_response"] as Map<*, *>
        assertEquals(listOf("Gain muscle"), answers["goal"])
        assertEquals(listOf("4"), answers["days"])
        // A BMR answer is saved as the whole option map, with its id, text and multiplier, not
        // just its text.
        assertEquals(listOf(mapOf("id" to "high", "text" to "Very active", "value" to 1.725)), answers["activity"])
        assertEquals(true, user["isOnboardingComplete"])
        // The last next starts HomeActivity and finishes onboarding.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSavedPreferNotToSayShowsChosenAndIsKept() {
        // an earlier session saved "Prefer not to say", which the app stores as "Other"
        store.document("user_profiles/northside-fit:ava").set(mapOf("profile" to mapOf("gender" to "Other")), SetOptions.merge())
        store.document("companies/northside-fit/questionnaire/onboarding").set(mapOf("questions" to listOf(
            mapOf("id" to "gender", "text" to "Your gender?", "type" to "profile", "sub_type" to "gender")
        )))
        loadUser(trainer = true)

        val activity = open(OnBoardingActivity::class.java).get()
        idle()
        val next = activity.findViewById<View>(R.id.btnNext)!!
        val step = activity.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding)!!
        assertTrue(step is TileFragment)
        val tiles = step.requireView().findViewById<RecyclerView>(R.id.rvTile)!!
        // The stored value "Other" is shown as the "Prefer not to say" tile, and only that tile is
        // selected.
        assertTrue(tiles.tile("Prefer not to say").isSelected)
        assertFalse(tiles.tile("Male").isSelected)
        // A saved answer means next is already shown and enabled, with no tap needed.
        assertTrue(next.isShown && next.isEnabled)
        next.performClick()
        idle()

        val user = stored("user_profiles/northside-fit:ava")
        assertEquals("Other", (user["profile"] as Map<*, *>)["gender"])
        // Keeping the answer writes "Other" both to the profile and to the onboarding responses.
        assertEquals(listOf("Other"), (user["onboarding_response"] as Map<*, *>)["gender"])
    }
}
