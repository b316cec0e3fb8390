/*
 * Lists the reminder types the trainer has a config for, each with its on state, and saves a
 * user's switch for one. Both methods read ReminderManager.state at the moment they run, so a type
 * missing from that state is neither shown nor saved with a schedule.
 */
package com.seltafen.fitness.modules.reminder

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderType
import com.seltafen.repository.platform.data.domain.reminders.RemindersStateConfig
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch

/**
 * The kinds of reminder the trainer offers, each on or off for the user; switching one saves the
 * user's choice with the trainer's schedule for it.
 */
class ReminderViewModel(app: Application, private val prefs: AppPreference) : BaseScopeViewModel(app) {

    /**
     * Posted by load, in the declaration order of ReminderType.
     */
    val reminders = MutableLiveData<List<Pair<ReminderType, Boolean>>>()

    fun load() {
        val state = ReminderManager.state
        // With no state, every type is filtered out, so an empty list is posted.
        reminders.postValue(
            ReminderType.values()
                .filter { state?.getReminderConfig(it) != null }
                .map { it to (state?.isEnabled(it) == true) }
        )
    }

    fun setEnabled(type: ReminderType, enabled: Boolean) {
        // Runs as a coroutine on the view model's own scope; a null config saves every schedule
        // field as null.
        launch {
            val config = ReminderManager.state?.getReminderConfig(type)
            Repo.get<IReminderUserConfigRepo>().saveReminderState(
                prefs.userId ?: "",
                enabled,
                RemindersStateConfig(config?.mode, config?.time, config?.day_of_week, config?.day_of_month),
                type
            )
        }
    }
}
