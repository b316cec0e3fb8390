/*
 * Checks that the trainer profile fragment renders the about-me template, and that its legal link
 * opens the web view. A home template with an about_me layout is written to the store, and the
 * fragment is added to a test activity. The RecyclerView is then measured and laid out by hand so
 * its rows exist. The text views inside its row layouts are collected in order.
 */
package com.seltafen.fitness.profile

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentTrainerProfileBinding
import com.seltafen.fitness.ui.userprofile.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TrainerProfileFragmentTest : AppTestBase() {

    @Test
    fun theTrainersProfileShowsTheAboutMeLayoutAndOpensItsLegalPages() {
        // The about_me layout carries a name, a designation, a description and one enabled
        // category with its own description.
        store.collection("companies/northside-fit/page/layout/templates").document("home").set(
            mapOf("templateLayouts" to listOf(mapOf(
                "type" to "about_me", "name" to "Maya Brooks", "designation" to "Head coach",
                "description" to "Strength for busy people",
                "categories" to mapOf("enabled" to true, "items" to listOf(mapOf("name" to "Strength", "description" to "Barbell basics")))
            )))
        )
        val activity = open(TestActivity::class.java).get()
        val fragment = TrainerProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val list = FragmentTrainerProfileBinding.bind(fragment.requireView()).recyclerView
        // The list is laid out explicitly at a fixed size, so it has room to bind its rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        // Only LinearLayout rows are read, and every child of such a row is taken as a TextView;
        // other rows add nothing.
        val texts = (0 until list.childCount).flatMap { row ->
            (list.getChildAt(row) as? LinearLayout)?.let { column -> (0 until column.childCount).map { column.getChildAt(it) as TextView } }.orEmpty()
        }
        // The first five texts follow the template's order: name, designation, description, then
        // the category's name and description.
        assertEquals(
            listOf("Maya Brooks", "Head coach", "Strength for busy people", "Strength", "Barbell basics"),
            texts.take(5).map { it.text.toString() }
        )
        // The terms text does not appear in the written template, so it comes from elsewhere in
        // the company's data.
        texts.first { it.text == "Terms and conditions" }.performClick()
        val opened: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, opened.component!!.className)
        // The link reaches the web view as the "web_url" extra.
        assertTrue(opened.getStringExtra("web_url")!!.isNotEmpty())
    }
}
