/*
 * Builds the list of tracker cells for a connected-apps profile screen and handles disconnecting
 * Fitbit and Health Connect. loadAvailableApps fills the shared appList from app preferences, the
 * current trainer and the current user, then posts it through mConnectedApps; it runs from init
 * and again from onUserUpdated. Disconnect calls run in coroutines and report a success flag with
 * the tracker type through their own LiveData. Reminder toggles go to UserRepository, and the list
 * is rebuilt only when the user's stored reminder flag differs from the one the list shows.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.profile.cell.ConnectedAppCell
import com.seltafen.fitness.modules.profile.cell.ConnectedAppReminderCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.HealthConnectApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker
import java.io.EOFException
import kotlinx.coroutines.launch

class ConnectedAppViewModel(val app: Application, private val appPrefs: AppPreference) :
    BaseScopeViewModel(app) {

    /**
     * Cleared and refilled in place by every loadAvailableApps call; onUserUpdated reads it to
     * find the reminder cell.
     */
    val appList: MutableList<Cell> = ArrayList()

    val mConnectedApps: MutableLiveData<Event<List<Cell>>> = MutableLiveData<Event<List<Cell>>>()

    private val _fitBitDisconnected: MutableLiveData<Event<Pair<Boolean, FitnessTracker?>>> by lazy { MutableLiveData<Event<Pair<Boolean, FitnessTracker?>>>() }
    val fitBitDisconnected: LiveData<Event<Pair<Boolean, FitnessTracker?>>> by lazy { _fitBitDisconnected }
    private val _healthConnectDisconnected: MutableLiveData<Event<Pair<Boolean, FitnessTracker?>>> by lazy { MutableLiveData<Event<Pair<Boolean, FitnessTracker?>>>() }
    val healthConnectDisconnected: LiveData<Event<Pair<Boolean, FitnessTracker?>>> by lazy { _healthConnectDisconnected }

    init {
        loadAvailableApps()
    }

    fun loadAvailableApps() {
        appList.clear()
        // When Google Fit is enabled and the trainer has the watch feature, only one Google Fit
        // cell with the keyToString label is added; otherwise each tracker is checked on its own.
        val isGoogleFitEnabled = appPrefs.isGoogleFitEnabled() && TrainerRepository.trainer?.isGeniusWatchEnabled() == true
        if(isGoogleFitEnabled) {
            val googleFitTrackerCell = ConnectedAppCell(FitnessTracker.GOOGLE_FIT,
                keyToString(app, key = "geniusWatch", defaultText = R.string.geniusWatch), false)
            appList.add(googleFitTrackerCell)
        } else {
            // Example: with no trainer and all three preferences on, the check above is false, and
            // the loop adds Health Connect, Google Fit and Fitbit in the enum's declaration order.
            // Health Connect and Fitbit are skipped whenever the trainer's watch feature is on.
            FitnessTracker.values().forEach { name ->
                if (name == FitnessTracker.HEALTH_CONNECT && appPrefs.isHealthConnectEnabled() && TrainerRepository.trainer?.isGeniusWatchEnabled() != true) {
                    val cell = ConnectedAppCell(name, name.displayName, false)
                    appList.add(cell)
                } else if (name == FitnessTracker.GOOGLE_FIT && appPrefs.isGoogleFitEnabled()) {
                    val cell = ConnectedAppCell(name, name.displayName, false)
                    appList.add(cell)
                } else if (name == FitnessTracker.FITBIT && appPrefs.isFitbitEnabled() && TrainerRepository.trainer?.isGeniusWatchEnabled() != true) {
                    val cell = ConnectedAppCell(name, name.displayName, false)
                    appList.add(cell)
                }
            }
        }
        // The reminder cell always goes last. It is added only when the trainer enables the popup
        // and some tracker is connected, and its switch is off when there is no current user.
        val isTrackerReminderEnabled = TrainerRepository.trainer?.showWearableConnectPopup() == true
        if (isTrackerReminderEnabled && TrackerManager.isAnyTrackerConnected()) {
            val isEnabled = UserRepository.getCurrentUser()?.showWearableConnectPopup() == true
            appList.add(ConnectedAppReminderCell(isEnabled))
        }

        // postValue lets this run from init or from any thread; observers receive it on the main
        // thread.
        mConnectedApps.postValue(Event(appList))
    }

    fun disconnectFitBit(type: FitnessTracker?) {
        launch {
            // Success, a 401 response and an EOFException all count as disconnected and clear the
            // saved token. Any other failure reports false and keeps the token.
            when (val result = FitBitApiManager.revokeUserAccessToken()) {
                is Result.Success -> {
                    FitBitApiManager.saveUserAccessToken(null)
                    _fitBitDisconnected.postValue(Event(Pair(true, type)))
                }

                is Result.Failure -> {
                    when {
                        (result.exception as? RequestException)?.statusCode == 401 -> {
                            _fitBitDisconnected.postValue(Event(Pair(true, type)))
                            FitBitApiManager.saveUserAccessToken(null)
                        }

                        result.exception is EOFException -> {
                            _fitBitDisconnected.postValue(Event(Pair(true, type)))
                            FitBitApiManager.saveUserAccessToken(null)
                        }

                        else -> {
                            _fitBitDisconnected.postValue(Event(Pair(false, type)))
                        }
                    }
                }
            }
        }
    }

    fun disconnectHealthConnect(type: FitnessTracker?) {
        launch {
            // The Boolean from the revoke call is passed straight through as the success flag.
            val result = HealthConnectApi.revokeHealthConnectConnection()
            _healthConnectDisconnected.postValue(Event(Pair(result, type)))
        }
    }

    fun updateProfileWearables(tracker: FitnessTracker) {
        TrackerManager.updateProfileWearables(tracker)
    }

    fun onReminderChanged(cell: ConnectedAppReminderCell) {
        // Stores the inverse of the cell's flag, so the cell must still hold the value from before
        // the toggle. The list is not reloaded here; onUserUpdated rebuilds it once the user
        // changes.
        UserRepository.updateWearableReminder(!cell.reminderEnabled)
    }

    // Reloads the list when the shown reminder state no longer matches the current user
    fun onUserUpdated() {
        if (appList.isNullOrEmpty()) return
        val cell = appList.firstOrNull { it is ConnectedAppReminderCell } as? ConnectedAppReminderCell
        // A missing reminder cell counts as enabled. For example, with no reminder cell and a user
        // whose popup flag is false, true differs from false and the list reloads. With no current
        // user, true differs from null and it also reloads.
        val reminderEnabled = cell?.reminderEnabled != false
        if (reminderEnabled != UserRepository.getCurrentUser()?.showWearableConnectPopup()) {
            loadAvailableApps()
        }
    }
}
