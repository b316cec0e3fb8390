/*
 * Merges one question's answers under onboarding_response, together with a server timestamp, for
 * the user id that HeaderManager holds.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Saves the answer of one onboarding question under its id in the user's onboarding responses.
 */
class UpdateOnBoardingUseCase(
    private val headerManager: HeaderManager,
    private val remoteUseCase: CustomerProfileFormRemoteUseCase,
    private val remoteConfig: FirebaseFirestore
) {
    /**
     * _uat takes FieldValue.serverTimestamp, so the write time comes from the Firestore server
     * rather than the device clock.
     */
    fun execute(questionId: String, answers: List<Any>) {
        remoteUseCase.merge(
            headerManager.userId,
            mapOf(ONBOARDING_RESPONSE to mapOf(questionId to answers), "_uat" to FieldValue.serverTimestamp())
        )
    }

    companion object {
        /**
         * A shared key; the BMR save nests its answers under it too.
         */
        const val ONBOARDING_RESPONSE = "onboarding_response"
    }
}
