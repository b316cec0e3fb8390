package com.seltafen.fitness.ui.checkin.view

import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.viewmodel.AddCheckInViewModel
import com.seltafen.fitness.support.helper.DateHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A new check-in of today with the measurements the user enters. */
class AddCheckInFragment : CheckInFormFragment() {

    private val viewModel: AddCheckInViewModel by viewModel()

    override fun title(): String = getString(R.string.add_check_in)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        viewModel.measurementLiveData.observe(viewLifecycleOwner) { setCells(it) }
        viewModel.addCheckInLiveData.observe(viewLifecycleOwner) { it.error?.message?.let { message -> showToast(message) } }
        viewModel.isValidated().observe(viewLifecycleOwner) { if (it) close() }
    }

    override fun onSave() {
        val today = DateHelper.getCurrentDate("yyyyMMdd")
        viewModel.addCheckIn(today, hashMapOf(), "checkin_${System.currentTimeMillis()}")
    }

    companion object {
        fun newInstance() = AddCheckInFragment()
    }
}
