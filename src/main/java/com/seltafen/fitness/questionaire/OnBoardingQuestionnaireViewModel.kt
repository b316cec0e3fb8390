/*
 * Loads the check-in questions into questionsLD and builds the question cells that drive the
 * questionnaire. fetchQuestions subscribes to the repository and reposts each successful question
 * list. fetchAnswers reads the questions that have already reached questionsLD, pairs each with a
 * matching answer and hands the cells to initialize, so it relies on fetchQuestions having
 * delivered first. onCleared drops the observer registered in fetchQuestions.
 */
package com.seltafen.fitness.questionaire

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.data.Question

class OnBoardingQuestionnaireViewModel(application: Application) : BaseQuestionnaireViewModel(application) {

    private var questionsSource: LiveData<List<Question>>? = null
    private val questionsObserver = Observer<List<Question>> { }

    /**
     * The switchMap result is observed until the view model is cleared, so the mapping lambda
     * runs whenever the repository emits. Callers get questionsLD right away and it fills later.
     */
    override fun fetchQuestions(): MutableLiveData<List<Question>> {
        // Detaching the previous source first means repeated calls leave only the newest switchMap
        // observed.
        questionsSource?.removeObserver(questionsObserver)
        questionsSource = QuestionnaireRepository.getCheckInQuestions()?.switchMap { t ->
            if (t.isSuccessful) {
                val questions =
                    t.data()?.questionnaire?.questions
                if (questions != null) {
                    // The questions are copied into a new list before posting. postValue delivers
                    // on the main thread later, and if several posts arrive first only the last is
                    // applied.
                    val newQuestion = mutableListOf<Question>()
                    newQuestion.addAll(questions)
                    questionsLD.postValue(newQuestion)
                }
            }
            questionsLD
        }
        questionsSource?.observeForever(questionsObserver)
        return questionsLD
    }

    override fun fetchAnswers(): MutableLiveData<List<AnswerCell>> {
        val checkIn = CheckInRepository.getCheckIn("")
        return if (checkIn != null) {
            val answers = mutableListOf<AnswerCell>()
            answersLD.postValue(answers)

            // answers is still empty here, so firstOrNull finds nothing and every cell is built
            // with a null answer.
            val questionCells = mutableListOf<QuestionCell>()
            questionsLD.value?.forEach {
                val ans = answers.firstOrNull { an -> an.qId == it.id }
                questionCells.add(QuestionCell(it, ans, null))
            }
            initialize(questionCells)
            answersLD
        } else {
            return answersLD
        }
    }

    override fun onCleared() {
        questionsSource?.removeObserver(questionsObserver)
        super.onCleared()
    }

    override fun save(questionCell: QuestionCell) {

    }
}
