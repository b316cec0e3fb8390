package com.seltafen.fitness.ui.userprofile.profileQuestionnaire

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.TestActivity
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileQuestionnaireFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theProfileDetailsShowTheOnboardingAnswers() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit/questionnaire/onboarding").set(
            mapOf("questions" to listOf(
                mapOf("id" to "goal", "text" to "Your goal", "type" to "single_select", "visible" to true),
                mapOf("id" to "hidden", "text" to "Hidden", "type" to "free_text", "visible" to false)
            ))
        )
        store.document("user_profiles/northside-fit:ava").set(
            mapOf("onboarding_response" to mapOf("goal" to listOf("Lose fat"))), SetOptions.merge()
        )
        listOf(UserRepository, TrainerRepository, QuestionnaireRepository).forEach { it.removeAllObservers() }
        UserRepository.current.observeForever {}
        TrainerRepository.current!!.observeForever {}
        idle()

        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val fragment = ProfileQuestionnaireFragment.getInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!
        assertEquals(1, rows.childCount)
        val row = rows.getChildAt(0)
        assertEquals("Your goal", row.findViewById<TextView>(R.id.tvLogDate)!!.text.toString())
        assertEquals("Lose fat", row.findViewById<TextView>(R.id.tvLogValue)!!.text.toString())
    }
}
