/*
 * Shared state for questionnaire screens. It holds a list of QuestionCell (question plus answer),
 * LiveData for the fetched questions and answers, and the question to show. Subclasses fill
 * questionsLD and answersLD through fetchQuestions and fetchAnswers. initialize replaces
 * questionCells and posts an active question. getOptions merges a question's offered options with
 * its stored answers.
 */
package com.seltafen.fitness.questionaire

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.OptionCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType

abstract class BaseQuestionnaireViewModel(val app: Application) : BaseScopeViewModel(app) {
    val questionCells = mutableListOf<QuestionCell>()
    val questionsLD = MutableLiveData<List<Question>>()
    val answersLD = MutableLiveData<List<AnswerCell>>()
    val activeQuestionLiveData = MutableLiveData<QuestionCell>()
    /**
     * -1 means there is no current question, and getCurrentQuestion returns null while it holds.
     */
    private var activeIndex: Int = -1

    abstract fun fetchQuestions(): LiveData<List<Question>>
    abstract fun fetchAnswers(): LiveData<List<AnswerCell>>
    abstract fun save(questionCell: QuestionCell)

    fun initialize(questions: List<QuestionCell>) {
        questionCells.clear()
        questionCells.addAll(questions)
        // Whether or not an unanswered cell exists, the posted question is the first SINGLE_SELECT
        // cell, or null if there is none. An empty list posts nothing.
        val first = questionCells.firstOrNull { it.answer == null }
        if (first == null) {
            if (questionCells.isNotEmpty()) {
                val activeQuestion =
                    questionCells.firstOrNull { it.question.type == QuestionType.SINGLE_SELECT.value }
                activeQuestionLiveData.postValue(activeQuestion)
                return
            }
        } else {
            val activeQuestion =
                questionCells.firstOrNull { it.question.type == QuestionType.SINGLE_SELECT.value }
            activeQuestionLiveData.postValue(activeQuestion)
        }
    }

    fun getQuestion(id: String): QuestionCell? {
        return questionCells.firstOrNull { it.question.id == id }
    }

    fun getCurrentQuestion() = if (activeIndex == -1) null else questionCells[activeIndex]

    /**
     * Options and then answers go into one insertion-ordered set, so duplicates collapse and
     * answers missing from the options are appended. For example, options [A, B] with answers [B,
     * C] give A, then B (selected), then C (selected). An unknown id gives an empty list.
     */
    fun getOptions(questionId: String): MutableList<OptionCell> {
        val q = questionCells.firstOrNull { it.question.id == questionId }
        val answers = q?.answer?.answers
        val options = mutableListOf<OptionCell>()
        val set = mutableSetOf<String>()
        q?.question?.options?.run {
            set.addAll(this)
        }
        answers?.run {
            set.addAll(this)
        }

        set.forEach {
            options.add(OptionCell(it, answers?.contains(it) ?: false))
        }

        return options
    }
}
