/*
 * Writes the onboarding plan start date as a top-level startDate field of the user's document,
 * through CustomerProfileFormRemoteUseCase.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.core.UserRepository

/**
 * Saves the plan start date (yyyyMMdd) the user picked during onboarding on their profile.
 */
class UpdatePlanDateUseCase(
    private val headerManager: HeaderManager,
    private val userId: String,
    private val customerProfileFormRemoteUseCase: CustomerProfileFormRemoteUseCase,
    private val userRepository: UserRepository
) {
    fun execute(startDate: String) {
        // An empty injected id falls back to headerManager.userId; if that is empty too, update
        // returns without writing.
        customerProfileFormRemoteUseCase.update(userId.ifEmpty { headerManager.userId }, mapOf("startDate" to startDate))
    }
}
