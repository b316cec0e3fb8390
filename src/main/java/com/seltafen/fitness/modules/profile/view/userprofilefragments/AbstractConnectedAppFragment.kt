/*
 * Base for the connected apps screen. In viewInitialization it observes the view model's tracker
 * list and the two disconnect results, and forwards each to an abstract callback, so subclasses
 * only draw.
 */
package com.seltafen.fitness.modules.profile.view.userprofilefragments

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.profile.viewmodel.ConnectedAppViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.util.FitnessTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base of the connected apps screen: it hands the screen the list of trackers and the results of
 * disconnecting Fitbit or Health Connect, and reloads the list when the user's reminder setting
 * changes.
 */
abstract class AbstractConnectedAppFragment<T : ViewBinding> : BaseFragment<ConnectedAppViewModel, T>() {

    override val viewModel: ConnectedAppViewModel by viewModel()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // These observers use viewLifecycleOwner, so they stop with the view and are added again
        // when viewInitialization runs for a new view.
        viewModel.mConnectedApps.observe(viewLifecycleOwner, EventObserver { onConnectedAppLoaded(it) })
        viewModel.fitBitDisconnected.observe(viewLifecycleOwner, EventObserver { onFitbitDisconnected(it) })
        viewModel.healthConnectDisconnected.observe(viewLifecycleOwner, EventObserver { onHealthConnectDisconnected(it) })
        // Any change to the current user, not only to the reminder setting, calls onUserUpdated.
        UserRepository.current.observe(viewLifecycleOwner) { viewModel.onUserUpdated() }
    }

    abstract fun onConnectedAppLoaded(list: List<Cell>)

    /**
     * The pair holds a success flag and the tracker, which may be null.
     */
    abstract fun onFitbitDisconnected(response: Pair<Boolean, FitnessTracker?>)

    abstract fun onHealthConnectDisconnected(response: Pair<Boolean, FitnessTracker?>)
}
