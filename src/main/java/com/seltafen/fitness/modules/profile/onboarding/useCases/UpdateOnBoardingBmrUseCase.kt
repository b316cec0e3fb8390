/*
 * Builds one merge for the user id that HeaderManager holds. The answers go under
 * onboarding_response, keyed by question id, and a profile entry is added only when profile values
 * were given.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Saves the answers of a BMR question (activity level and the like) under the question's id in
 * the user's onboarding responses, with the profile values the answer sets.
 */
class UpdateOnBoardingBmrUseCase(
    private val headerManager: HeaderManager,
    private val remoteUseCase: CustomerProfileFormRemoteUseCase,
    private val remoteConfig: FirebaseFirestore
) {
    /**
     * An empty profile adds no profile key. For example, answers alone give one top-level key, and
     * answers with a profile give two.
     */
    fun execute(questionId: String, answers: List<Any>, profile: Map<String, Any?> = emptyMap()) {
        remoteUseCase.merge(
            headerManager.userId,
            mapOf(UpdateOnBoardingUseCase.ONBOARDING_RESPONSE to mapOf(questionId to answers)) +
                (if (profile.isEmpty()) emptyMap() else mapOf("profile" to profile))
        )
    }
}
