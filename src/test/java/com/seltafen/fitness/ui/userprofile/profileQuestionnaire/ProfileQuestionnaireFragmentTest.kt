/*
 * Checks that the profile questionnaire screen shows only visible onboarding questions, each with
 * the user's answer. The company's onboarding questionnaire gets one visible and one hidden
 * question, and the user's profile gets an answer to the visible one. The fragment's list must
 * then hold exactly one row pairing the question text with that answer.
 */
package com.seltafen.fitness.ui.userprofile.profileQuestionnaire

import com.seltafen.fitness.AppTestBase
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.TestActivity
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileQuestionnaireFragmentTest : AppTestBase() {

    @Test
    fun theProfileDetailsShowTheOnboardingAnswers() {
        store.document("companies/northside-fit/questionnaire/onboarding").set(
            mapOf("questions" to listOf(
                mapOf("id" to "goal", "text" to "Your goal", "type" to "single_select", "visible" to true),
                mapOf("id" to "hidden", "text" to "Hidden", "type" to "free_text", "visible" to false)
            ))
        )
        // merge adds the onboarding response while keeping the rest of the user profile document.
        store.document("user_profiles/northside-fit:ava").set(
            mapOf("onboarding_response" to mapOf("goal" to listOf("Lose fat"))), SetOptions.merge()
        )
        loadUser(trainer = true)

        val activity = open(TestActivity::class.java).get()
        val fragment = ProfileQuestionnaireFragment.getInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!
        // The second question has visible set to false, so only one row is expected.
        assertEquals(1, rows.childCount)
        val row = rows.getChildAt(0)
        assertEquals("Your goal", row.findViewById<TextView>(R.id.tvLogDate)!!.text.toString())
        assertEquals("Lose fat", row.findViewById<TextView>(R.id.tvLogValue)!!.text.toString())
    }
}
