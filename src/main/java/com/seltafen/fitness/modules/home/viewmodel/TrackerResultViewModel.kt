/*
 * Each check runs in the view model's scope and posts its outcome to one of two LiveData, so
 * observers receive it on the main thread.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.HealthConnectApi
import kotlinx.coroutines.launch

/**
 * Reports whether a fitness tracker got connected: Fitbit after its sign-in redirect, Health
 * Connect after the user granted its permissions in the system screens.
 */
class TrackerResultViewModel(val app: Application, private val appPreference: AppPreference) : BaseScopeViewModel(app) {

    val fitBitTackerConnectedLiveData = MutableLiveData<Boolean>()
    val healthConnectTackerConnectedLiveData = MutableLiveData<Boolean>()

    /**
     * The sign-in redirect carries the authorization code; the tracker counts as connected once
     * its token is stored for the user.
     */
    fun fetchFitBitTokenAndSave(code: String) = launch {
        // Posts true only when the redirect code is non-blank and FitBitApiManager reports a
        // connection. A blank code posts false without asking the manager.
        fitBitTackerConnectedLiveData.postValue(code.isNotBlank() && FitBitApiManager.isConnected())
    }

    fun validateManualHealthConnectPermission() = launch {
        val connected = HealthConnectApi.isHealthConnectConnectedWithPermissions()
        // The preference is stored before posting, so it already holds the result when observers
        // react.
        HealthConnectApi.setHealthConnectPrefStatus(connected)
        healthConnectTackerConnectedLiveData.postValue(connected)
    }
}
