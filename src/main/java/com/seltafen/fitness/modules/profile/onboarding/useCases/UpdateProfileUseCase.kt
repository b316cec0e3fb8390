/*
 * Writes one onboarding profile answer into the nested profile map of the user's document, through
 * CustomerProfileFormRemoteUseCase.
 */
package com.seltafen.fitness.modules.profile.onboarding.useCases

import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.core.UserRepository

/**
 * Saves one profile answer of onboarding (name, gender, height, date of birth…) on the user's
 * profile, under its key.
 */
class UpdateProfileUseCase(
    private val headerManager: HeaderManager,
    private val userId: String,
    private val customerProfileFormRemoteUseCase: CustomerProfileFormRemoteUseCase,
    private val userRepository: UserRepository
) {
    fun execute(key: String, value: Any?) {
        // The dotted path changes only that nested field. For example, key "height" sets
        // profile.height and leaves profile.name as it is.
        customerProfileFormRemoteUseCase.update(userId.ifEmpty { headerManager.userId }, mapOf("profile.$key" to value))
    }
}
