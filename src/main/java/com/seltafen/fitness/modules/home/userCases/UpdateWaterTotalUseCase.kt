/*
 * Checks that the daily target is positive, then sends it under the TARGET key as a one-entry
 * water update for the current user.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.network.HeaderManager

/**
 * Sets how much water (ml) the user means to drink each day.
 */
class UpdateWaterTotalUseCase(
    private val headerManager: HeaderManager,
    private val customerDailyDetailFormRemoteUseCase: CustomerDailyDetailFormRemoteUseCase
) {
    suspend operator fun invoke(target: Double) {
        // A target of zero or less throws before anything is sent.
        require(target > 0) { "Water target must be above zero" }
        customerDailyDetailFormRemoteUseCase.updateWater(
            headerManager.userId, mapOf(CustomerDailyDetailFormRemoteUseCase.TARGET to target)
        )
    }
}
