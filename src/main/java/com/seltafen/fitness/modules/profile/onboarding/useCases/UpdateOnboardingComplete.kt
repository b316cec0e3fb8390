/*
 * Writes both onboarding flags in one merge for the user id that HeaderManager holds, so the two
 * flags are always opposite.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Marks onboarding as done, or as left for later when the user skipped it.
 */
class UpdateOnboardingComplete(
    private val headerManager: HeaderManager,
    private val remoteUseCase: CustomerProfileFormRemoteUseCase,
    private val remoteConfig: FirebaseFirestore
) {
    /**
     * For example, a skip writes isOnboardingComplete false and onboarding_skipped true; finishing
     * writes the reverse.
     */
    fun execute(isSkipped: Boolean) {
        remoteUseCase.merge(
            headerManager.userId,
            mapOf("isOnboardingComplete" to !isSkipped, "onboarding_skipped" to isSkipped)
        )
    }
}
