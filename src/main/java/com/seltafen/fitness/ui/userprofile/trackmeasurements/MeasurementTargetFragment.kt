/*
 * Shows the user's measurement targets as check-in form rows and saves them. The view model loads
 * the rows into its live data, this screen fills its cells from that, and saving hands the edited
 * cells back to the view model.
 */
package com.seltafen.fitness.ui.userprofile.trackmeasurements

import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.viewmodel.MeasurementViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.checkin.view.CheckInFormFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The targets of the tracked measurements, saved to the user's profile. */
class MeasurementTargetFragment : CheckInFormFragment() {

    private val viewModel: MeasurementViewModel by viewModel()

    override fun title(): String = getString(R.string.measurement_targets)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        viewModel.measurementListLiveData.observe(viewLifecycleOwner) {
            // Loading and error states are ignored, so the form keeps whatever cells it already
            // had.
            if (it is DataState.Success) setCells(it.data)
        }
        viewModel.getMeasurementTargetDetails()
    }

    override fun onSave() {
        // The screen closes only when the view model accepts the cells; otherwise it stays open.
        if (viewModel.onSaveTargetClick(cells)) close()
    }

    companion object {
        fun getInstance() = MeasurementTargetFragment()
    }
}
