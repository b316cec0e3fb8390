/*
 * Adds or edits one water log of a day. It reads the day's logs through RemoteUpdateWaterUseCase,
 * puts the new or changed log in place of any log with the same id, and writes the whole list
 * back. The returned value is the day's total after the write.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.prefs.AppPreference
import java.util.UUID

/**
 * Logs water on a day, or changes a log that already exists; returns the day's new total.
 */
class AddWaterUseCase(
    reminderDao: IReminderUserConfigRepo,
    private val headerManager: HeaderManager,
    private val remoteUpdateWaterUseCase: RemoteUpdateWaterUseCase,
    appPreference: AppPreference
) {
    suspend operator fun invoke(dayId: String, volume: Double, logId: String? = null, time: Long = System.currentTimeMillis()): Double {
        // A zero or negative volume throws IllegalArgumentException before anything is read.
        require(volume > 0) { "Water volume must be above zero" }
        val userId = headerManager.userId
        val logs = remoteUpdateWaterUseCase.getLogs(userId, dayId)
        // With a null logId no existing log matches, so a new log is created.
        val previous = logs.firstOrNull { it.id == logId }
        // An edited log keeps its stored time; a new log, or a logId that is not found, gets a
        // random UUID or that id together with the given time.
        val log = WaterLog(logId ?: UUID.randomUUID().toString(), volume, previous?.time ?: time)
        // The old entry with the same id is removed before the new one is appended, so ids stay
        // unique. For example, logs of 250 and 300 with the 300 edited to 500 total 750.
        return remoteUpdateWaterUseCase.setLogs(userId, dayId, logs.filter { it.id != log.id } + log)
    }
}
