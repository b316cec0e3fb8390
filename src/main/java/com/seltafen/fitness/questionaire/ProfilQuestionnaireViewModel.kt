/*
 * Fetches check-in questions into questionsLD and turns them into question cells for the profile
 * questionnaire. fetchQuestions keeps a forever-observed switchMap over the repository that
 * reposts each successful question list. fetchAnswers pairs the questions already in questionsLD
 * with answers and passes the cells to initialize, so it only sees questions already delivered.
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

class ProfilQuestionnaireViewModel(application: Application) : BaseQuestionnaireViewModel(application) {

    private var questionsSource: LiveData<List<Question>>? = null
    private val questionsObserver = Observer<List<Question>> { }

    override fun fetchQuestions(): MutableLiveData<List<Question>> {
        // The switchMap result is kept and observed until the view model is cleared, so the
        // lambda that posts questions runs whenever the source emits.
        questionsSource?.removeObserver(questionsObserver)
        // A failed response or a missing question list posts nothing, and the mapping returns
        // questionsLD in every case.
        questionsSource = QuestionnaireRepository.getCheckInQuestions()?.switchMap { t ->
            if (t.isSuccessful) {
                t.data()?.questionnaire?.questions?.let {questions ->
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
        // When the repository returns no check-in, nothing is posted or initialized and answersLD
        // is returned unchanged.
        CheckInRepository.getCheckIn("")?.let {
            val answers = mutableListOf<AnswerCell>()
            answersLD.postValue(answers)

            val questionCells = mutableListOf<QuestionCell>()
            // questionsLD.value holds only posts already applied on the main thread. answers is
            // empty, so each cell gets a null answer.
            questionsLD.value?.forEach {
                val ans = answers.firstOrNull { an -> an.qId == it.id }
                questionCells.add(QuestionCell(it, ans, null))
            }
            initialize(questionCells)
            return answersLD
        }
        return answersLD
    }

    override fun save(questionCell: QuestionCell) {

    }

    override fun onCleared() {
        questionsSource?.removeObserver(questionsObserver)
        super.onCleared()
    }
}
