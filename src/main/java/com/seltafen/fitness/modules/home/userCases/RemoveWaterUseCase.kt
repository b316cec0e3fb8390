/*
 * Reads the day's logs for the current user and writes them back without the given log, returning
 * what the write reports.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo

/**
 * Deletes one water log of a day; returns the day's new total.
 */
class RemoveWaterUseCase(
    reminderDao: IReminderUserConfigRepo,
    private val headerManager: HeaderManager,
    private val remoteUpdateWaterUseCase: RemoteUpdateWaterUseCase
) {
    suspend operator fun invoke(dayId: String, logId: String): Double {
        val userId = headerManager.userId
        val logs = remoteUpdateWaterUseCase.getLogs(userId, dayId)
        // Every log whose id matches is dropped; an unknown id writes the list back unchanged.
        return remoteUpdateWaterUseCase.setLogs(userId, dayId, logs.filter { it.id != logId })
    }
}
