/*
 * Defines the questionnaire model and its wrap, and serves the trainer's check-in and onboarding
 * questionnaires through the base repository's document listener. Both documents sit under the
 * trainer's questionnaire collection with fixed ids. Without a trainer, every accessor returns
 * either null or an empty LiveData.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.components.Wrap
import com.seltafen.repository.data.Question
import com.google.firebase.firestore.DocumentSnapshot
import org.json.JSONObject

/**
 * All properties have defaults, so the class gets the no-argument constructor that Firestore's
 * toObject needs.
 */
data class Questionnaire(var questions: List<Question>? = null)

class QuestionnaireWrap(override val id: String, override val remotePath: String, val questionnaire: Questionnaire) : Wrap {
    /**
     * Always an empty object; only toHashMap carries the questions.
     */
    override fun toJSON(): JSONObject = JSONObject()
    override fun toHashMap(): Map<String, Any?> = mapOf("questions" to questionnaire.questions)
    override fun toDataObject(): Any = questionnaire
}

/**
 * The trainer's questionnaires: the one asked at each check-in and the onboarding one.
 */
object QuestionnaireRepository : BaseFireStoreRepository<QuestionnaireWrap>() {
    private const val CHECK_IN = "checkin"
    private const val ONBOARDING = "onboarding"

    /**
     * Null when no trainer is loaded.
     */
    private fun path(id: String) = TrainerRepository.getTrainer()?.documentOfCollection(TrainerWrap.SubCollections.QUESTIONNAIRE, id)

    /**
     * Unlike the onboarding accessor, this never returns null. Without a trainer it gives an empty
     * LiveData that never receives a value.
     */
    @get:JvmName("checkInQuestions")
    val checkInQuestions: LiveData<Resource<QuestionnaireWrap>>
        get() = path(CHECK_IN)?.let { get(it) } ?: MutableLiveData()

    @get:JvmName("onBoardingQuestions")
    val onBoardingQuestions: LiveData<Resource<QuestionnaireWrap>>?
        get() = path(ONBOARDING)?.let { get(it) }

    /**
     * Same document as checkInQuestions, but returns null when there is no trainer.
     */
    fun getCheckInQuestions(): LiveData<Resource<QuestionnaireWrap>>? = path(CHECK_IN)?.let { get(it) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // A missing or unconvertible document is delivered as an error naming its path.
        val questionnaire = snapshot?.takeIf { it.exists() }?.toObject(Questionnaire::class.java)
        liveData.setOrPost(
            if (questionnaire != null) Resource(QuestionnaireWrap(snapshot.id, remotePath, questionnaire))
            else Resource(Exception("No questionnaire at $remotePath"))
        )
    }
}
