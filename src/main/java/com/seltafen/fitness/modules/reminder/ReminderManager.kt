/*
 * ReminderManager builds a new ReminderState on each read of state by fetching the trainer's and
 * the user's reminder configs through Repo. ReminderState then resolves each reminder type with
 * the user's settings first. isEnabled checks the user's preference, then the resolved config, and
 * falls back to false.
 */
package com.seltafen.fitness.modules.reminder

import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.reminders.FDReminderConfig
import com.seltafen.repository.platform.data.domain.reminders.IReminderCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderCompanyConfig
import com.seltafen.repository.platform.data.domain.reminders.ReminderType
import com.seltafen.repository.platform.data.domain.reminders.ReminderUserConfig
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The reminder settings in force: the user's own, over the trainer's.
 */
class ReminderState(val company: ReminderCompanyConfig?, val user: ReminderUserConfig?) {

    /**
     * A user config for a type replaces the trainer's completely; the trainer's is used only when
     * the user has none for that type.
     */
    fun getReminderConfig(type: ReminderType): FDReminderConfig? =
        user?.configs?.get(type) ?: company?.configs?.get(type)

    /** Whether the user gets reminders of [type]: their own choice, else the trainer's. */
    fun isEnabled(type: ReminderType): Boolean =
        user?.preferences?.get(type)?.enabled ?: getReminderConfig(type)?.enabled ?: false
}

/**
 * Reads the reminder settings from the trainer's and the user's reminder documents.
 */
object ReminderManager : KoinComponent {

    private val prefs: AppPreference by inject()

    /**
     * JvmName keeps this getter from clashing with getState, since both would otherwise compile to
     * getState.
     */
    @get:JvmName("currentState")
    val state: ReminderState?
        get() {
            // Nothing is cached, so every read of state or getState fetches both configs again.
            val company = Repo.get<IReminderCompanyConfigRepo>().getReminderCompanyConfig(prefs.trainerId ?: "")?.state
            val user = Repo.get<IReminderUserConfigRepo>().getReminderUserConfig(prefs.userId ?: "")?.state
            // Null only when neither document has a state.
            return if (company == null && user == null) null else ReminderState(company, user)
        }

    fun getState(): ReminderState? = state

    /** Reminders are offered when the trainer has set up at least one kind. */
    fun isFeatureEnabled(): Boolean = state?.company?.configs?.isNotEmpty() == true
}
