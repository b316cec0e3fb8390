/*
 * Checks that the volume is positive, then sends it under the GLASS key as a one-entry water
 * update for the current user.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo

/**
 * Sets the volume (ml) that one quick add logs.
 */
class UpdateDefaultVolumeUseCase(
    private val headerManager: HeaderManager,
    private val customerDailyDetailFormRemoteUseCase: CustomerDailyDetailFormRemoteUseCase,
    reminderDao: IReminderUserConfigRepo
) {
    suspend operator fun invoke(volume: Double) {
        // A zero or negative volume throws IllegalArgumentException before any remote call is
        // made.
        require(volume > 0) { "Glass volume must be above zero" }
        customerDailyDetailFormRemoteUseCase.updateWater(
            headerManager.userId, mapOf(CustomerDailyDetailFormRemoteUseCase.GLASS to volume)
        )
    }
}
