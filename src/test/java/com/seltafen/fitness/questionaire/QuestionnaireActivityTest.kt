package com.seltafen.fitness.questionaire

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionnaireActivityTest {

    @Test
    fun editedFreeTextAnswerIsHandedBack() {
        val question = Question(id = "goal", text = "Your goal?", type = QuestionType.FREE_TEXT.value)
        val cell = QuestionCell(question, null)
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity::class.java)
            .putExtra(QuestionnaireActivity.QUESTION_CELL, cell)
        val activity = Robolectric.buildActivity(QuestionnaireActivity::class.java, intent).setup().get()
        activity.showFragment(cell.toFragment(), false)
        shadowOf(Looper.getMainLooper()).idle()

        val step = activity.supportFragmentManager.findFragmentById(R.id.mainContent) as FreeTextQuestFragment
        step._binding!!.etFree.setText("  Run 5k  ")
        activity._binding!!.btnNext.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val answer = shadowOf(activity).resultIntent
            .getParcelableExtra<QuestionCell>(QuestionnaireActivity.QUESTION_ANSWER)!!.answer!!
        assertEquals("goal", answer.qId)
        assertEquals(listOf("Run 5k"), answer.answers)
    }
}
