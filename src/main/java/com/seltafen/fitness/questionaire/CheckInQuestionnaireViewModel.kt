/*
 * Check-in questionnaire state built from repository data. fetchQuestions takes the cached
 * check-in questions, retypes SINGLE_SELECT questions with a BMR subtype as BMR, and posts a copy
 * to questionsLD. fetchAnswers starts a check-in request, posts an empty answer list and schedules
 * makeList. makeList pairs each question with its answer in questionCells and attaches the merged
 * options.
 */
package com.seltafen.fitness.questionaire

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES

class CheckInQuestionnaireViewModel(application: Application) :
    BaseQuestionnaireViewModel(application) {

    override fun fetchQuestions(): LiveData<List<Question>> {
        // Only reads the current cached value. If it is absent or unsuccessful, questionsLD is
        // returned unchanged.
        QuestionnaireRepository.checkInQuestions.value?.let {
            if (it.isSuccessful) {
                it.data()?.questionnaire?.questions?.run {
                    this.filter { question -> question.type == QuestionType.SINGLE_SELECT.value }
                        .forEach { question ->

                            if (question.subType == SUBTYPES.BMR_ACTIVITY.value || question.subType == SUBTYPES.BMR_DIET.value || question.subType == SUBTYPES.BMR_GOAL.value) {
                                // Changes the Question objects taken from the repository in place,
                                // so anything else holding them sees the BMR type too.
                                question.type = QuestionType.BMR.value
                            }
                        }
                    // A new list is posted, so questionsLD never holds the repository's own list.
                    val list = mutableListOf<Question>()
                    list.addAll(this)
                    questionsLD.postValue(list)
                }
            }
        }
        return questionsLD
    }

    override fun fetchAnswers(): MutableLiveData<List<AnswerCell>> {
        CheckInRepository.getCheckIn("")
        val checkin = mutableListOf<AnswerCell>()
        answersLD.postValue(checkin)
        // makeList reads answersLD.value, so it is queued on the main thread to run after the
        // posted values have been applied.
        Handler(Looper.getMainLooper()).post { makeList() }
        return answersLD
    }

    override fun save(questionCell: QuestionCell) {

    }

    /**
     * Looks up the user's onboarding response by obRefId. For SCALE, first answer 5 with step 10
     * gives "5/10", and an empty response gives "-/10". For BMR, each entry's "text" field is
     * used. Other types use the raw list. With no current user or response map, the result is
     * empty.
     */
    @Suppress("UNCHECKED_CAST")
private fun getOnboardingAnswerFor(question: Question): List<String> {
    var answersList = mutableListOf<String>()
    UserRepository.currentUser?.user?.onboardingResponseMap?.let { responseMap ->
        val answer = responseMap[question.obRefId] ?: emptyList()

        if (question.type == QuestionType.SCALE.value) {
            answersList = mutableListOf("${answer.getOrNull(0) 
                    ?: "-"}/${question.step}")
        } else if (question.type == QuestionType.BMR.value){
            answersList = mutableListOf()
            for (map in answer) {
                ((map as HashMap<*, *>)["text"] as? String)?.let { answersList.add(it) }
            }
        } else {
            answersList = answer as MutableList<String>
        }
    }
    return answersList
}



    private fun makeList() {
        // Rebuilt from scratch on each call. A question with no matching qId gets a null answer.
        // Options are attached in a second pass because getOptions looks cells up in
        // questionCells.
        questionCells.clear()
        questionsLD.value?.forEach { question ->
            questionCells.add(QuestionCell(question, answersLD.value?.firstOrNull {
                it.qId == question.id
            }))
        }

        questionCells.forEach { questionCell ->
            questionCell.options = questionCell.question.id?.let { getOptions(it) }
        }
    }
}
