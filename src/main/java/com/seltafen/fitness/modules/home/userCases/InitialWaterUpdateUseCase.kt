/*
 * Writes first water settings for the signed-in user through CustomerDailyDetailFormRemoteUseCase,
 * but only when the user has no settings yet.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.network.HeaderManager

/**
 * Gives a user without water settings their first ones: the plan's target for the day and the
 * standard glass.
 */
class InitialWaterUpdateUseCase(
    private val headerManager: HeaderManager,
    private val customerDailyDetailFormRemoteUseCase: CustomerDailyDetailFormRemoteUseCase
) {
    suspend operator fun invoke(current: Map<String, Any?>?, planTarget: Double?) {
        // Any existing settings map, even an empty one, counts as having settings, so nothing is
        // written.
        if (current != null) return
        val fields = mutableMapOf(CustomerDailyDetailFormRemoteUseCase.GLASS to DEFAULT_GLASS)
        // The target is written only when the plan gives one above zero; otherwise only the 250 ml
        // glass is written.
        planTarget?.takeIf { it > 0 }?.let { fields[CustomerDailyDetailFormRemoteUseCase.TARGET] = it }
        customerDailyDetailFormRemoteUseCase.updateWater(headerManager.userId, fields)
    }

    companion object {
        const val DEFAULT_GLASS = 250.0
    }
}
