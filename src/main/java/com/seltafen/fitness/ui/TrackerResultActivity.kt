/*
 * Hosts the connection step for a fitness tracker, and the tracker extra in the launch intent
 * picks either the Fitbit flow or the Health Connect flow. For Fitbit, onNewIntent passes the
 * authorization code from a redirect URI with host "fitbit" to the view model, and any emission of
 * the Fitbit result closes the screen. For Health Connect, the permission contract runs at
 * creation. Granted permissions are saved to preferences and broadcast on the event bus; otherwise
 * the Health Connect app is opened, and the next onResume asks the view model to check again. The
 * two flags below carry that state between the permission callback and the lifecycle methods.
 */
package com.seltafen.fitness.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import com.seltafen.fitness.databinding.ActivityFitbitResultBinding
import com.seltafen.fitness.modules.home.viewmodel.TrackerResultViewModel
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.data.FitnessEvent
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.trackers.HealthConnectApi
import com.seltafen.repository.trackers.HealthConnectContract
import com.seltafen.repository.util.FitnessTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrackerResultActivity : BaseScopeActivity<TrackerResultViewModel, ActivityFitbitResultBinding>(),
    HealthConnectContract {
    private val homeViewModel: TrackerResultViewModel by viewModel()
    override val viewModel: TrackerResultViewModel
        get() = homeViewModel

    private var rotationPermissionAskedForHealthConnect: Boolean = false
    /**
     * Stays true until the first onPause or the first manual redirect; while true, a failed
     * permission result opens the Health Connect app directly instead of showing a dialog.
     */
    private var isInitialHealthConnectPermission = true
    /**
     * Armed just before the Health Connect app is launched, so that the next onResume runs exactly
     * one permission check.
     */
    private var listenOnResumeHealthConnect = false
    /**
     * Registered in a property initializer so the launcher exists before the activity starts;
     * every result goes through onHealthConnectPermissionResult.
     */
    override var healthConnectRequestPermission: ActivityResultLauncher<Set<String>> =
        registerForActivityResult(HealthConnectApi.requestHealthConnectResultContract) { result ->
            onHealthConnectPermissionResult(result)
        }

    companion object {
        const val TRACKER_TO_CONNECT = "connection_tracker"
        const val SHOW_FEEDBACK: String = "feedback"
        /**
         * Builds the launch intent; TRACKER_TO_CONNECT selects the flow in onCreate, and
         * SHOW_FEEDBACK is read only with hasExtra.
         */
        fun getFitbitRequestActivityIntent(activity: Activity, showFeedback: Boolean = false): Intent {
            return Intent(activity, TrackerResultActivity::class.java).apply {
                putExtra(TRACKER_TO_CONNECT, FitnessTracker.FITBIT.value)
                putExtra(SHOW_FEEDBACK, showFeedback)
            }
        }

        fun getHealthConnectRequestActivityIntent(activity: Activity, showFeedback: Boolean = false): Intent {
            return Intent(activity, TrackerResultActivity::class.java).apply {
                putExtra(TRACKER_TO_CONNECT, FitnessTracker.HEALTH_CONNECT.value)
                putExtra(SHOW_FEEDBACK, showFeedback)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing or matches neither tracker, no flow starts and only the dismiss
        // button acts.
        val tracker = intent.getStringExtra(TRACKER_TO_CONNECT)
        tracker?.let {
            if (it == FitnessTracker.FITBIT.value)
                setupFitbitRequest()

            if (it == FitnessTracker.HEALTH_CONNECT.value)
                setupHealthConnectRequest()
        }

        _binding?.ivDismiss?.setSafeOnClickListener {
            finish()
        }

        // A true status marks the connection and closes the screen only when SHOW_FEEDBACK is
        // present. A false status is handled like an empty permission set, which leads to the
        // manual redirect or the no-permission dialog.
        homeViewModel.healthConnectTackerConnectedLiveData.observe(this, { status ->
            if(status) {
                onHealthConnectConnected()
                if (intent.hasExtra(SHOW_FEEDBACK)) {
                    showLongToast(this, this.getString(R.string.connectedConfirmation))
                    finish()
                }
            } else {
                onHealthConnectPermissionResult(emptySet())
            }
        })
    }

    override fun onPause() {
        super.onPause()
        isInitialHealthConnectPermission = false
    }

    override fun onResume() {
        super.onResume()
        if (listenOnResumeHealthConnect) {
            listenOnResumeHealthConnect = false
            // The answer comes back through healthConnectTackerConnectedLiveData, which the
            // observer in onCreate handles.
            viewModel.validateManualHealthConnectPermission()
        }
    }

    private fun setupHealthConnectRequest() {
        HealthConnectApi.startHealthConnectConnection(healthConnectRequestPermission)
    }

    private fun setupFitbitRequest() {
        // Any emission closes the screen, whether or not the connection worked; the toast is shown
        // only on success.
        homeViewModel.fitBitTackerConnectedLiveData.observe(this, { status->
            if (status && intent.hasExtra(SHOW_FEEDBACK)) {
                if (intent.hasExtra(SHOW_FEEDBACK)) {
                    showLongToast(this, this.getString(R.string.connectedConfirmation))
                }
            }
            finish()
        })
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityFitbitResultBinding {
        return ActivityFitbitResultBinding.inflate(inflater)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val host = intent?.data?.host
        if (host == "fitbit") {
            val accessCode = intent?.data?.query?.removePrefix("code=")
            homeViewModel.fetchFitBitTokenAndSave(accessCode!!)
        }
    }

    override fun onHealthConnectPermissionResult(permissions: Set<String>) {
        // Has three outcomes: connect and finish, a one-time redirect to the Health Connect app,
        // or a dialog whose button opens that app.
        if (HealthConnectApi.validateActivityResultPermissions(permissions)) {
            onHealthConnectConnected()
            if (intent.hasExtra(SHOW_FEEDBACK)) {
                showLongToast(this, this.getString(R.string.connectedConfirmation))
            }
            finish()
        } else if(isInitialHealthConnectPermission) {
            /**
             * The user has already rejected the permissions and the ActivityResult contract
             * cannot show its popup again, so open Health Connect for manual permission
             */
            isInitialHealthConnectPermission = false
            openHealthConnectForManualPermission()
        } else {
            // An empty set means nothing was granted; a non-empty but insufficient set gets the
            // partial-permission wording.
            if(permissions.isEmpty()) {
                DialogPopup.setTitle(this.getString(R.string.healthConnectNoPermissionTitle))
                    .setMessage(getString(R.string.healthConnectNoPermissionMessage))
                    .isCancellable(true)
                    .setPositiveButtonText(this.getString(R.string.healthConnectNoPermissionCTA)) {
                        openHealthConnectForManualPermission()
                    }.show(supportFragmentManager)
            } else {
                DialogPopup.setTitle(this.getString(R.string.healthConnectPartialPermissionTitle))
                    .setMessage(this.getString(R.string.healthConnectPartialPermissionMessage))
                    .isCancellable(true)
                    .setPositiveButtonText(this.getString(R.string.healthConnectPartialPermissionCTA)) {
                        openHealthConnectForManualPermission()
                    }.show(supportFragmentManager)
            }
        }
    }

    private fun onHealthConnectConnected() {
        // Saves the connected state before posting the event, so any listener that reads the
        // preference sees true.
        HealthConnectApi.setHealthConnectPrefStatus(true)
        FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.HEALTH_CONNECT))
    }

    private fun openHealthConnectForManualPermission() {
        val providerPackageName = "com.google.android.apps.healthdata"
        val packageManager = packageManager
        // Returns null when the Health Connect app isn't installed, and then nothing happens and
        // onResume won't check again.
        val intent = packageManager.getLaunchIntentForPackage(providerPackageName)
        if(intent != null) {
            val isIntentSafe =
                packageManager.resolveActivity(intent, 0) != null
            if (isIntentSafe) {
                // Set before startActivity so the onResume that follows the return from Health
                // Connect triggers the check.
                listenOnResumeHealthConnect = true
                startActivity(intent)
            }
        }
    }
}
