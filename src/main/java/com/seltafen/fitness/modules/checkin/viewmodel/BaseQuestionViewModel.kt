/*
 * The view model loads the trainer's check-in questionnaire and removes the question types this
 * screen does not show. It fills each question with answers from an earlier check-in or from the
 * user's onboarding responses, then publishes display rows through LiveData. checkInQuestions(...)
 * is the entry point. It collects the check-in questionnaire flow and, when some question refers
 * to an onboarding question, switches to the onboarding questionnaire flow. It then merges that
 * data into the cells and calls postList. The other methods read the shared cell list, so they see
 * data only after the first collected result.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.checkin.models.ProfileQuestionnaireItemCell
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.OptionCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.google.firebase.firestore.FieldValue

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

open class BaseQuestionViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * Null until the first result is collected. After that it is the same list object as cellList,
     * so a new questionnaire emission clears and refills it in place.
     */
    protected var checkInQuestions: MutableList<QuestionCell>? = null
    /**
     * Replaced as a whole on every postList call.
     */
    private val checkInQuestionsLiveData = MutableLiveData<List<ProfileQuestionnaireItemCell>>()

    @JvmName("application")
    fun getApp(): Application = app

    @JvmName("checkInQuestionCells")
    fun getCheckInQuestions(): MutableList<QuestionCell>? = checkInQuestions

    // The day of the user's latest check-in, which the check-in reminders count from
    protected suspend fun saveCheckInForUser(userId: String, date: String) =
        Repo.get<IReminderUserConfigRepo>().saveLastCheckInDate(userId, date)

    /**
     * False when no trainer is loaded or the flag is unset.
     */
    fun isCheckInQuestionnaireEnabled(): Boolean {
        val trainerWrap = TrainerRepository.trainer
        return trainerWrap?.trainer?.checkinQuestionnaireEnabled == true
    }

    /**
     * Returns at once, and the rows arrive later through the LiveData. checkInWrap supplies
     * earlier answers to display. isEditable decides whether empty answers may be filled from
     * onboarding responses.
     */
    fun checkInQuestions(
        checkInWrap: FDCheckInWrap? = null,
        isEditable: Boolean = true
    ): LiveData<List<ProfileQuestionnaireItemCell>> {
        viewModelScope.launch {
            val cellList = mutableListOf<QuestionCell>()

            // Onboarding questions are only loaded when a check-in question refers to one
            QuestionnaireRepository.checkInQuestions.asFlow()
                .transformLatest {
                    emitAll(
                        if (it.isSuccessful) {
                            // Cleared so that each new questionnaire emission rebuilds the cells
                            // from scratch. transformLatest also cancels the onboarding flow
                            // started for the previous emission.
                            cellList.clear()

                            val fdQuestionnaireWrap = it.data()
                            val questions =
                                fdQuestionnaireWrap?.questionnaire?.questions?.map { question ->
                                    QuestionCell(question, null, null)
                                }?.toMutableList() ?: mutableListOf()
                            cellList.addAll(filterQuestions(questions))
                            cellList.forEach { q ->
                                val questionId = q.question.id ?: return@forEach
                                checkInWrap?.checkIn?.answers?.get(questionId)?.let { answer ->
                                    q.answer = AnswerCell(
                                        qId = questionId,
                                        answers = answer.filterNotNull()
                                    )
                                }
                                // This runs after the plain answers. If an id appears in both
                                // maps, the BMR answer texts replace the plain answer.
                                checkInWrap?.checkIn?.answersBmr?.get(questionId)?.let { answer ->
                                    q.answer = AnswerCell(
                                        qId = questionId,
                                        answers = answer.mapNotNull { it.text }.toList()
                                    )
                                }
                            }
                            // When editable, any question with an obRefId triggers the onboarding
                            // load. When read-only, such a question must also already have
                            // answers, because empty ones would not be filled.
                            if (hasOnboardingRef(cellList, isEditable)) {
                                QuestionnaireRepository.onBoardingQuestions?.asFlow()
                                    ?: flowOf(null)
                            } else {
                                flowOf(null)
                            }
                        } else flowOf(null)
                    )
                }.collect {
                    // Null arrives when the check-in load failed or no onboarding reference
                    // exists. In that case no onboarding data is merged, but options are still
                    // built below.
                    val fdQuestionnaireWrap = if (it != null && it.isSuccessful) {
                        it.data()
                    } else null
                    checkInQuestions = cellList
                    checkInQuestions?.forEach { q ->

                        val question =
                            fdQuestionnaireWrap?.questionnaire?.questions?.firstOrNull { ques ->
                                ques.id == q.question.obRefId
                            }
                        // The onboarding question is matched by its id against the check-in
                        // question's obRefId.
                        if (!q.question.obRefId.isNullOrEmpty() && question != null) {
                            val questionId = q.question.id
                            if (questionId != null) {
                                var answerer = q.answer?.answers
                                // Answers already in the check-in take precedence. The onboarding
                                // response is used only when they are empty and editing is
                                // allowed.
                                if (answerer.isNullOrEmpty() && isEditable) {
                                    answerer = getOnboardingAnswerFor(q.question)
                                }

                                q.answer = AnswerCell(
                                    qId = questionId, answers = answerer ?: listOf()
                                )
                                q.question.copyFrom(question)
                            }
                        }
                        // Options are built after the answer is set because getOptions marks
                        // selections from the answers. getOptions finds the cell through
                        // checkInQuestions, which is why that field is assigned before this loop.
                        q.options = q.question.id?.let { q -> getOptions(q) }
                    }
                    postList()
                }
        }
        return checkInQuestionsLiveData
    }

    protected fun hasOnboardingRef(questions: MutableList<QuestionCell>, isEditable: Boolean):Boolean{
        return if(isEditable) {
            questions.any { q -> !q.question.obRefId.isNullOrEmpty() }
        }else{
            questions.any { q -> !q.question.obRefId.isNullOrEmpty() && !q.answer?.answers.isNullOrEmpty() }
        }
    }

    /**
     * Drops measurables, target measurables, photos, profile and invisible questions.
     * Single-select questions with a BMR subtype have their type changed to BMR on the Question
     * object itself. getOptions and getOnboardingAnswerFor then treat those questions as BMR.
     */
    internal fun filterQuestions(questionCells: MutableList<QuestionCell>): MutableList<QuestionCell> {
        val list = questionCells.filter {
            !(it.question.type == QuestionType.MEASURABLES.value || it.question.type == QuestionType.TARGET_MEASURABLES.value
                    || it.question.type == QuestionType.PHOTOS.value || it.question.type == QuestionType.PROFILE.value
                    || !it.question.visible
                    )
        }.toMutableList()
        list.filter { it.question.type == QuestionType.SINGLE_SELECT.value }.forEach {
            if (it.question.subType == SUBTYPES.BMR_ACTIVITY.value
                || it.question.subType == SUBTYPES.BMR_DIET.value
                || it.question.subType == SUBTYPES.BMR_GOAL.value
            ) {
                it.question.type = QuestionType.BMR.value
            }
        }
        return list
    }


    /**
     * Returns an empty list when there is no current user or no response map. Responses are looked
     * up by the question's obRefId.
     */
    internal fun getOnboardingAnswerFor(question: Question): MutableList<String> {
        val responseMap = UserRepository.currentUser?.user?.onboardingResponseMap
            ?: return mutableListOf()
        val answer = responseMap[question.obRefId] ?: listOf()
        return when (question.type) {
            QuestionType.SCALE.value -> {
                // Produces the stored value alone, or "-" when there is no stored value; postList
                // appends the step when the list is shown.
                mutableListOf("${answer.getOrNull(0) ?: "-"}")
            }
            QuestionType.BMR.value -> {
                // BMR responses are read as maps, and only a String "text" entry is kept. An entry
                // without one adds nothing.
                mutableListOf<String>().apply {
                    answer.forEach { _ ->
                        ((answer[0] as HashMap<*, *>)["text"] as? String)?.apply {
                            add(this)
                        }
                    }
                }
            }
            else -> {
                if (answer.isNotEmpty()) answer as MutableList<String> else mutableListOf()
            }
        }
    }

    /**
     * Builds one row per question that has a title. The row index is the question's position in
     * checkInQuestions, so an untitled question leaves a gap in the indexes.
     */
    internal fun postList() {
        val list = arrayListOf<ProfileQuestionnaireItemCell>().apply {
            checkInQuestions?.forEachIndexed { index, question ->
                question.question.title?.also {
                    val answer = question.answer?.answers?.toMutableList() ?: mutableListOf()
                    // The step is appended to a copy of the answers, so the stored answer is
                    // unchanged. For example, a stored "7" with step 10 is shown as "7/10".
                    if (question.question.type == QuestionType.SCALE.value) {
                        answer.getOrNull(0)?.also { a ->
                            answer[0] = a + "/" + question.question.step
                        }
                    }
                    // The third argument is true for every question but the last one in the list.
                    // With 3 questions it is true, true, false.
                    add(
                        ProfileQuestionnaireItemCell(
                            it,
                            answer,
                            index != (checkInQuestions?.size ?: 1) - 1,
                            question.question.type ?: "",
                            index, question.question.optional
                        )
                    )
                }
            }
        }
        // Setting the value directly needs the main thread. The collect in checkInQuestions runs
        // in viewModelScope, whose default dispatcher is the main thread.
        checkInQuestionsLiveData.value = list
    }

    fun getQuestionCell(i: Int): QuestionCell? = checkInQuestions?.getOrNull(i)

    /**
     * Only the answer is copied across, matched by question id. An unknown id changes nothing, but
     * the rows are still reposted.
     */
    fun updateQuestion(question: QuestionCell) {
        checkInQuestions?.find { it.question.id == question.question.id }?.apply {
            answer = question.answer
        }
        postList()
    }

    /**
     * Looks up the cell by id in checkInQuestions, so it returns nothing useful before that list
     * is set. For BMR questions the options come from the trainer's bmr configuration keyed by
     * subType, and selection is matched by option text.
     */
    internal fun getOptions(
        questionId: String
    ): List<OptionCell> {
        val q = checkInQuestions?.firstOrNull { it.question.id == questionId }
        val options = mutableListOf<OptionCell>()
        val optionSet = mutableSetOf<String>()
        val answers = q?.answer?.answers
        if (q?.question?.type == QuestionType.BMR.value) {
            val que = q.question.subType?.let { subType ->
                TrainerRepository.trainer?.trainer?.bmr?.let { bmr -> bmr[subType] }
            }
            que?.options?.forEach { option ->
                options.add(
                    OptionCell(
                        option = option.text ?: "",
                        isSelected = answers?.contains(option.text),
                        optionBmr = option
                    )
                )
            }
        } else {
            // Question options and answers are trimmed and merged in insertion order without
            // duplicates. For example, options ["A", "B "] with answer ["C"] give A, B and C, with
            // only C selected.
            q?.question?.options?.forEach { it.trim().apply { optionSet.add(this) } }
            answers?.forEach { it.trim().apply { optionSet.add(this) } }
            optionSet.forEach { option ->
                options.add(
                    OptionCell(
                        option = option,
                        isSelected = answers?.contains(option) ?: false
                    )
                )
            }
        }
        return options
    }

    /**
     * Returns true when no questions are loaded. A required question counts as answered when at
     * least one of its answer strings is non-empty. return@forEach only moves on to the next
     * question, but once the flag is false it stays false.
     */
    fun areMandatoryQuestionsAnswered(): Boolean {
        var flag = true
        checkInQuestions?.forEach {
            if (!it.question.optional) {
                if (it.answer?.answers?.any { answer -> answer.isNotEmpty() } != true) {
                    flag = false
                    return@forEach
                }
            }
        }
        return flag
    }

    /**
     * Only questions linked to onboarding are included. The server timestamp placeholders are
     * filled in by Firestore when the map is written.
     */
    protected fun getCheckinOBResponseMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val list = checkInQuestions?.filter { !it.question.obRefId.isNullOrEmpty() } ?: listOf()
        map["onboarding_response"] = CheckInUtils.getCheckinAnswerMap(list)
        map["questionnaire_timestamp"] = FieldValue.serverTimestamp()
        map["_uat"] = FieldValue.serverTimestamp()
        return map
    }
}
