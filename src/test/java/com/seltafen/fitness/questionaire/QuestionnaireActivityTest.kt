/*
 * Checks that the questionnaire screen hands back the answer for each question type. A
 * QuestionCell is put in the launch intent, and the step fragment in mainContent is filled in.
 * Tapping Next then finishes the activity, with the answered cell as the QUESTION_ANSWER extra of
 * its result. The first test shows the free-text fragment itself. The second uses a helper that
 * opens a fresh activity per question, runs a callback on the step's view and returns the answer
 * list.
 */
package com.seltafen.fitness.questionaire

import com.seltafen.fitness.AppTestBase
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.seltafen.fitness.R
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QuestionnaireActivityTest : AppTestBase() {

    @Test
    fun editedFreeTextAnswerIsHandedBack() {
        val question = Question(id = "goal", text = "Your goal?", type = QuestionType.FREE_TEXT.value)
        // The cell starts with no answer.
        val cell = QuestionCell(question, null)
        val intent = intent(QuestionnaireActivity::class.java)
            .putExtra(QuestionnaireActivity.QUESTION_CELL, cell)
        val activity = open(QuestionnaireActivity::class.java, intent).get()
        // The step fragment is placed explicitly from the cell before it is filled in.
        activity.showFragment(cell.toFragment(), false)
        idle()

        val step = activity.supportFragmentManager.findFragmentById(R.id.mainContent) as FreeTextQuestFragment
        // The surrounding spaces are typed on purpose, because the answer must come back trimmed.
        step._binding!!.etFree.setText("  Run 5k  ")
        activity._binding!!.btnNext.performClick()

        // Next finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val answer = shadowOf(activity).resultIntent
            .getParcelableExtra<QuestionCell>(QuestionnaireActivity.QUESTION_ANSWER)!!.answer!!
        assertEquals("goal", answer.qId)
        // A single trimmed entry is expected.
        assertEquals(listOf("Run 5k"), answer.answers)
    }

    @Test
    fun theTileAndScaleQuestionsHandBackTheirAnswers() {
        // A check-in questionnaire with a scale question is stored for the company. Both the
        // trainer and the check-in questions are observed before any question is answered.
        store.document("companies/northside-fit/questionnaire/checkin")
            .set(mapOf("questions" to listOf(mapOf("id" to "mood", "text" to "Mood", "type" to "scale"))))
        TrainerRepository.current!!.observeForever {}
        idle()
        QuestionnaireRepository.checkInQuestions.observeForever {}
        idle()

        // Each call opens its own activity and lets it show the step. It then runs act on the
        // step's view and reads the answers from the result intent.
        fun answer(question: Question, act: (android.view.View) -> Unit): List<String> {
            val intent = intent(QuestionnaireActivity::class.java)
                .putExtra(QuestionnaireActivity.QUESTION_CELL, QuestionCell(question, null))
            val activity = open(QuestionnaireActivity::class.java, intent).get()
            idle()
            act(activity.supportFragmentManager.findFragmentById(R.id.mainContent)!!.requireView())
            activity._binding!!.btnNext.performClick()
            return shadowOf(activity).resultIntent.getParcelableExtra<QuestionCell>(QuestionnaireActivity.QUESTION_ANSWER)!!.answer!!.answers!!
        }

        // The tile list is laid out by hand so its rows exist, and the tiles are then looked up by
        // their text.
        val picks = answer(Question(id = "food", text = "Foods?", type = QuestionType.MULTI_SELECT.value, options = listOf("Rice", "Fish", "Eggs"))) { view ->
            val tiles = view.findViewById<RecyclerView>(R.id.rvTile)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            val byText = (0 until tiles.childCount).map { tiles.getChildAt(it).findViewById<TextView>(R.id.tvTile)!! }.associateBy { it.text.toString() }
            byText.getValue("Eggs").performClick()
            byText.getValue("Rice").performClick()
        }
        // Eggs was tapped before Rice, yet the answers come back in the options' order.
        assertEquals(listOf("Rice", "Eggs"), picks)
        // The step is set on the question only, and the slider is moved to 7.
        val scale = answer(Question(id = "mood", text = "Mood", type = QuestionType.SCALE.value, step = 10)) { view ->
            view.findViewById<Slider>(R.id.slider)!!.value = 7f
        }
        // The slider value comes back as the whole number "7", not "7.0".
        assertEquals(listOf("7"), scale)
    }
}
