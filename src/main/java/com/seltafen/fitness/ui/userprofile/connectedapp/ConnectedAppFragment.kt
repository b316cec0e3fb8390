/*
 * Lists the fitness-tracker apps on a settings screen and lets the user connect one, disconnect
 * it, or swap it for another. A header and a RecyclerView are built at view setup, and the list is
 * filled through onConnectedAppLoaded. A tap goes through onAppSelected. With no tracker
 * connected, it starts that tracker's connect flow. Otherwise it opens a confirmation dialog to
 * disconnect the current tracker, optionally carrying the newly chosen type so connectApp can
 * start it once the disconnect succeeds. Each successful disconnect posts a FitnessEvent, which
 * this fragment receives while started and uses to reload the list and update the profile's
 * wearables.
 */
package com.seltafen.fitness.ui.userprofile.connectedapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentConnectedAppBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.profile.cell.ConnectedAppCell
import com.seltafen.fitness.modules.profile.cell.ConnectedAppReminderCell
import com.seltafen.fitness.modules.profile.view.userprofilefragments.AbstractConnectedAppFragment
import com.seltafen.fitness.support.common.BaseEventClass
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.TrackerResultActivity
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.data.FitnessEvent
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.userprofile.adapter.ConnectedAppAdapter
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker
import kotlin.Pair
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Class implementing all the listing of connect apps from settings
 */
class ConnectedAppFragment :
    AbstractConnectedAppFragment<FragmentConnectedAppBinding>(), FragmentNavigation {
    /**
     * Assigned in setupRecyclerView. If onConnectedAppLoaded runs before that, the lateinit access
     * throws.
     */
    private lateinit var mAppAdapter: ConnectedAppAdapter

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentConnectedAppBinding {
        // Passes false for attachToParent because the fragment framework adds the returned root to
        // the container itself.
        return FragmentConnectedAppBinding.inflate(inflater, container, false)
    }

    /**
     * Hides the bottom navigation for as long as this fragment is attached. onDetach restores it,
     * and neither call does anything if the host is not a HomeActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? HomeActivity)?.hideBottomNavigation()
    }

    override fun onDetach() {
        super.onDetach()
        (activity as? HomeActivity)?.showBottomNavigation()
    }

    /**
     * setupRecyclerView creates mAppAdapter, which onConnectedAppLoaded needs before any list
     * arrives.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupViews()
        setupRecyclerView()
    }

    /**
     * This fragment only receives bus events between onStart and onStop, including the
     * FitnessEvents it posts itself after a disconnect.
     */
    override fun onStart() {
        super.onStart()
        FitnessEventBus.subscribe(this)
    }

    override fun onStop() {
        super.onStop()
        FitnessEventBus.unSubscribe(this)
    }

    private fun setupViews() {
        // Returns without doing anything when the binding is already gone.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.secondary)
        setupHeader()
    }

    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.rvConnectedApp, requireActivity())
        binding.fdHeader.also {
            it.setHeaderModel(
                HeaderMediaModel.getHeaderModel(getString(R.string.connectedApps)),
                Colors.bg.default, Colors.bg.default
            )
            // The header's back arrow delegates to the activity's back handling.
            it.setLeftButton(R.drawable.ic_fd_back) {
                activity?.onBackPressed()
            }
        }
    }

    private fun setupRecyclerView() {
        val onItemClick = { item: ConnectedAppCell -> onAppSelected(item) }
        val onReminderChange = { item: ConnectedAppReminderCell -> onReminderChanged(item) }
        // The adapter starts empty, and the rows arrive later through onConnectedAppLoaded.
        mAppAdapter = ConnectedAppAdapter(emptyList(), onItemClick, onReminderChange)
        _binding?.rvConnectedApp?.layoutManager = LinearLayoutManager(activity)
        _binding?.rvConnectedApp?.adapter = mAppAdapter
    }

    private fun onReminderChanged(item: ConnectedAppReminderCell) {
        viewModel.onReminderChanged(item)
    }

    /**
     * Example: if Fitbit is connected and the user taps Google Fit, this calls
     * disconnectFitnessTracker(FITBIT, GOOGLE_FIT), and a later successful disconnect connects
     * Google Fit. Tapping Fitbit itself gives a plain disconnect. With nothing connected, the
     * tapped tracker is connected directly, and unlisted types are ignored.
     */
    private fun onAppSelected(item: ConnectedAppCell) {
        val connectedTracker = TrackerManager.getConnectedTracker()
        if (connectedTracker != null) {
            if (item.type == connectedTracker)
                disconnectFitnessTracker(connectedTracker)
            else
                disconnectFitnessTracker(connectedTracker, item.type)
        } else {
            when (item.type) {
                FitnessTracker.GOOGLE_FIT -> connectGoogleFit()
                FitnessTracker.FITBIT -> connectFitBit()
                FitnessTracker.HEALTH_CONNECT -> connectHealthConnect()
                else -> {}
            }
        }
    }


    /**
     * Uses the same mapping as the no-tracker branch of onAppSelected. It is called after a
     * successful disconnect to start the tracker the user switched to.
     */
    private fun connectApp(tracker: FitnessTracker) {
        when (tracker) {
            FitnessTracker.GOOGLE_FIT -> connectGoogleFit()
            FitnessTracker.FITBIT -> connectFitBit()
            FitnessTracker.HEALTH_CONNECT -> connectHealthConnect()
            else -> {}
        }
    }

    /**
     * Replaces the whole item list and redraws every row rather than diffing.
     */
    override fun onConnectedAppLoaded(list: List<Cell>) {
        mAppAdapter.setItems(list)
        mAppAdapter.notifyDataSetChanged()
    }

    /**
     * Shows an informational alert whose only button closes it with no further action.
     */
    private fun showDialog(message: String) {
        DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.alert))
            .setMessage(message)
            .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.okay))
            .show(childFragmentManager)
    }

    /**
     * Confirmation dialog for all the already connected devices.
     * @sourceTracker Old connected Fitness tracker.
     * @type New connected Fitness tracker.
     */
    private fun disconnectFitnessTracker(sourceTracker: FitnessTracker, type: FitnessTracker? = null) {
        // Display name of the tracker being disconnected. A tracker outside the three handled ones
        // yields an empty name.
        val oldTrackerName = when(sourceTracker) {
            FitnessTracker.GOOGLE_FIT -> getString(com.seltafen.fitness.ui.R.string.googleFit)
            FitnessTracker.FITBIT -> getString(com.seltafen.fitness.ui.R.string.fitbit)
            FitnessTracker.HEALTH_CONNECT -> getString(com.seltafen.fitness.ui.R.string.healthConnect)
            else -> ""
        }

        // Stays null when no replacement tracker was passed, and that null selects the plain
        // disconnect message below.
        val connectedTrackerName = when(type) {
            FitnessTracker.GOOGLE_FIT -> getString(com.seltafen.fitness.ui.R.string.googleFit)
            FitnessTracker.FITBIT -> getString(com.seltafen.fitness.ui.R.string.fitbit)
            FitnessTracker.HEALTH_CONNECT -> getString(com.seltafen.fitness.ui.R.string.healthConnect)
            else -> null
        }

        //Check if a Fitness tracker is connected to another use case. In this dialog the second
        // case will be when the parent tracker is disconnected so a different alert dialog
        // with newly connected tracker message will be displayed.
        val dialogMessage = if(connectedTrackerName != null)
            // The alreadyConnected format receives the old tracker's name twice, followed by the
            // new tracker's name.
            getString(com.seltafen.fitness.ui.R.string.alreadyConnected, oldTrackerName, oldTrackerName, connectedTrackerName)
        else
            getString(com.seltafen.fitness.ui.R.string.disconnectDesc, oldTrackerName)

        DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.disconnectTitle))
            .setMessage(dialogMessage)
            .setPositiveButtonText(
                getString(com.seltafen.fitness.ui.R.string.yes)
            ) {
                // On confirmation, Google Fit is disconnected directly through a Task listener.
                // Fitbit and Health Connect go through the view model, which reports back via
                // onFitbitDisconnected and onHealthConnectDisconnected. The pending type is
                // forwarded in every case.
                when(sourceTracker) {
                    FitnessTracker.GOOGLE_FIT -> disconnectGoogleFitInternal(type)
                    FitnessTracker.FITBIT -> viewModel.disconnectFitBit(type)
                    FitnessTracker.HEALTH_CONNECT -> disconnectHealthConnectInternal(type)
                    else -> {}
                }
            }
            .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.no))
            .show(childFragmentManager)
    }

    /**
     * Google api to connect the google fit application
     */
    private fun connectGoogleFit() {
        // The request code is passed along with the activity. Handling that result is not done in
        // this class.
        GoogleFitApi.initializedGoogleFit(requireActivity(), REQUEST_CODE_GOOGLEFIT)
    }

    /**
     * Confirmation dialog for Google Fit alone. With a non-null type, the message names Google Fit
     * as the connected tracker and Fitbit as the incoming one. With a null type, it names the
     * genius watch label when the trainer has that enabled, and Google Fit otherwise.
     */
    private fun xdisconnectGoogleFit(type: FitnessTracker ? = null) {
        val dialogMessage =
            // If user already has a connected fitness tracker, we have to show detailed dialog about device which is
            // already connected and which is being connected. (Assume - currently connected tracker = googleFit)
            if(type != null)
                getString(com.seltafen.fitness.ui.R.string.alreadyConnected, getString(com.seltafen.fitness.ui.R.string.googleFit),
                    getString(com.seltafen.fitness.ui.R.string.googleFit),
                    getString(com.seltafen.fitness.ui.R.string.fitbit))
        else
                    getString(com.seltafen.fitness.ui.R.string.disconnectDesc,
                        if(TrainerRepository.getTrainer()?.isGeniusWatchEnabled() == true) context?.keyToString("geniusWatch", R.string.geniusWatch,) else getString(com.seltafen.fitness.ui.R.string.googleFit))
            DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.disconnectTitle))
            .setMessage(dialogMessage)
            .setPositiveButtonText(
                getString(com.seltafen.fitness.ui.R.string.yes)
            ) {
                disconnectGoogleFitInternal(type)
            }
            .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.no))
            .show(childFragmentManager)
    }

    /**
     * Runs the Google Fit disconnect task and reacts when it completes. Success triggers the list
     * refresh and then either the switch or navigation back, while failure shows an alert.
     */
    fun disconnectGoogleFitInternal(type: FitnessTracker?) {
        GoogleFitApi.disconnectGoogleFit(activity = requireActivity()).addOnCompleteListener {
            if (it.isSuccessful) {
                // If the fragment is no longer visible when the task finishes, nothing is posted
                // and there is no navigation or switch.
                if (!isVisible) return@addOnCompleteListener
                // Remove the existing profile data wearables.
                if(type != null)
                {
                    // Posting the GOOGLE_FIT event makes receiveFitnessEvent reload the list and
                    // update wearables, and then the chosen replacement tracker is connected.
                    FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.GOOGLE_FIT))
                    connectApp(type)
                }
                else {
                    FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.GOOGLE_FIT))
                    // With no replacement pending, a successful disconnect leaves this screen.
                    this.activity?.onBackPressed()
                }
            } else {
                // The failure message uses the genius watch label when the trainer has it enabled,
                // and Google Fit otherwise.
                DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.alert))
                    .setMessage(
                        getString(
                            com.seltafen.fitness.ui.R.string.disconnectFailure,
                            if(TrainerRepository.getTrainer()?.isGeniusWatchEnabled() == true) context?.keyToString("geniusWatch", R.string.geniusWatch,) else getString(com.seltafen.fitness.ui.R.string.googleFit)
                        )
                    )
                    .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.okay))
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Api call to connect to fitbit.
     */
    private fun connectFitBit() {
        // Opens TrackerResultActivity and then launches the Fitbit authorization flow in the
        // browser. Completion is handled outside this class.
        startActivity(
            TrackerResultActivity.getFitbitRequestActivityIntent(requireActivity())
        )
        FitBitApiManager.startAuthorizationFlowInBrowser(requireActivity())
    }

    /**
     * Fitbit version of the confirmation dialog. A non-null type puts Fitbit as the connected
     * tracker and Google Fit as the incoming one into the message. The actual disconnect is
     * delegated to the view model.
     */
    private fun xdisconnectFitBit(type: FitnessTracker ? = null) {
        val dialogMessage =
            if(type != null)
                getString(com.seltafen.fitness.ui.R.string.alreadyConnected, getString(com.seltafen.fitness.ui.R.string.fitbit),
                    getString(com.seltafen.fitness.ui.R.string.fitbit),
                    getString(com.seltafen.fitness.ui.R.string.googleFit))
            else
                getString(com.seltafen.fitness.ui.R.string.disconnectDesc, getString(com.seltafen.fitness.ui.R.string.fitbit))
        DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.disconnectTitle))
            .setMessage(dialogMessage)
            .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.yes)) {
                viewModel.disconnectFitBit(type = type)
            }
            .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.no))
            .show(childFragmentManager)
    }

    /**
     * response.first is the success flag, and response.second is the tracker to switch to. On
     * success, the FITBIT event is posted after either connecting the replacement or showing the
     * confirmation.
     */
    override fun onFitbitDisconnected(response: Pair<Boolean, FitnessTracker?>) {
        if (response.first) {
            val type = response.second
            if(type != null)
            {
                connectApp(type)
            }
            else
                showDialog(getString(R.string.fit_bit_disconnected))
            FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.FITBIT))
        } else {
            // On failure no event is posted, so the list is not reloaded.
            showDialog(getString(R.string.fit_bit_failed_disconnect))
        }
    }

    /**
     * Connection is carried out entirely by TrackerResultActivity, which is started from here.
     */
    private fun connectHealthConnect()
    {
        startActivity(
            TrackerResultActivity.getHealthConnectRequestActivityIntent(requireActivity(), true)
        )
    }

    /**
     * The outcome arrives asynchronously in onHealthConnectDisconnected.
     */
    fun disconnectHealthConnectInternal(type: FitnessTracker?) {
       viewModel.disconnectHealthConnect(type)
    }

    /**
     * Follows the same pattern as onFitbitDisconnected: on success, switch to the pending tracker
     * or confirm the disconnect, then post the HEALTH_CONNECT event. On failure, show only the
     * error alert.
     */
    override fun onHealthConnectDisconnected(response: Pair<Boolean, FitnessTracker?>) {
        if (response.first) {
            val type = response.second
            if(type != null)
            {
                connectApp(type)
            }
            else
                showDialog(
                    getString(
                        com.seltafen.fitness.ui.R.string.disconnectedConfirmation,
                        getString(com.seltafen.fitness.ui.R.string.healthConnect)
                    )
                )
            FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.HEALTH_CONNECT))
        } else {
            showDialog(
                getString(com.seltafen.fitness.ui.R.string.disconnectFailure, getString(com.seltafen.fitness.ui.R.string.healthConnect))
            )
        }
    }



    /**
     * Delivered on the main thread. Any BaseEventClass that is not a FitnessEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFitnessEvent(event: BaseEventClass) {
        if (event is FitnessEvent) {
            // Reloads the available apps, whose result comes back through onConnectedAppLoaded.
            viewModel.loadAvailableApps()
            // Remove the existing profile data wearables.
            viewModel.updateProfileWearables(event.tracker)
        }
    }

    override fun statusBarColor(): Int = R.color.white


    companion object {
        /**
         * Request code handed to the Google Fit initialization in connectGoogleFit.
         */
        private const val REQUEST_CODE_GOOGLEFIT = 12434

        /**
         * Takes no arguments, so each call returns a fresh fragment with no initial state.
         */
        fun getInstance(): ConnectedAppFragment {
            return ConnectedAppFragment()
        }
    }
}
