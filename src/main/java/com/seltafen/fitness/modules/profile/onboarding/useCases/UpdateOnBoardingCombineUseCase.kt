/*
 * Passes the caller's map unchanged to the profile merge for the user id that HeaderManager holds,
 * so the caller must already nest the answers under the right keys.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Saves several onboarding answers at once (the check-in answers of questions that refer to an
 * onboarding question), merged into the user's onboarding responses.
 */
class UpdateOnBoardingCombineUseCase(
    private val headerManager: HeaderManager,
    private val remoteUseCase: CustomerProfileFormRemoteUseCase,
    private val remoteConfig: FirebaseFirestore
) {
    /**
     * Unlike the single-answer save, no timestamp is added.
     */
    fun execute(map: HashMap<String, Any?>) {
        remoteUseCase.merge(headerManager.userId, map)
    }
}
