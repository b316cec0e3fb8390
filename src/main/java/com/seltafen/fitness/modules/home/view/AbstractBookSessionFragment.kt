/*
 * Subclasses get their own booking and availability view models and implement two callbacks.
 * viewInitialization links the booking view model's one-shot events to those callbacks, so each
 * week list or booking result reaches the screen.
 */
package com.seltafen.fitness.modules.home.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.home.cell.BookSessionWeekCell
import com.seltafen.fitness.modules.home.viewmodel.BookSessionViewModel
import com.seltafen.fitness.modules.home.viewmodel.SessionAvailabilityViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Booking a video session: the screen gets the weeks it may show, asks the availability view model
 * for their free slots, and hears how booking or rescheduling went.
 */
abstract class AbstractBookSessionFragment<T : ViewBinding> : BaseFragment<BookSessionViewModel, T>() {

    override val viewModel: BookSessionViewModel by viewModel()

    val sessionAvailabilityViewModel: SessionAvailabilityViewModel by viewModel()

    abstract fun onWeeksLoaded(sessions: MutableList<BookSessionWeekCell>)

    abstract fun showMessage(message: String, isSuccess: Boolean, statusCode: Int)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Each week list is copied into a mutable list before the subclass gets it.
        viewModel.mWeekDataList.observe(viewLifecycleOwner, EventObserver { onWeeksLoaded(it.toMutableList()) })
        // The result triple unpacks into message, success flag and status code, in the order
        // BookSessionViewModel builds it.
        viewModel.mBookingResult.observe(viewLifecycleOwner, EventObserver { (message, success, code) ->
            showMessage(message, success, code)
        })
    }
}
