/*
 * Shows a transparent progress dialog while one asynchronous operation runs. It then passes the
 * result to caller-supplied success or error lambdas and closes itself. Callers build it through
 * getInstance, giving a Bundle whose key picks the operation. Once the view exists,
 * setupViewModelObservers starts at most one observation against ProgressDialogViewModel. Each
 * observer hands its value to onSuccess or onError and then dismisses the dialog.
 */
package com.seltafen.fitness.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.seltafen.fitness.R
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.vms.ProgressDialogViewModel
import com.seltafen.repository.components.BookingWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *
 * it is used to process any operation.
 * Observes live data and will give the response that can be processed further.
 */

class ProgressDialogFragment<T> : DialogFragment() {
    companion object {
        val TAG: String = ProgressDialogFragment::class.java.name
        const val KEY_CHECK_IN_DOC_ID = "check_in_doc_id"
        const val KEY_PACK_DOC_PATH = "pack_path"
        const val KEY_ADD_CHECK_IN = "add_check_in"
        const val KEY_LIVE_SESSION_LATEST_BOOKING = "latest_live_session"
        /**
         * Read only together with KEY_PRE_PAY_PAYMENT_CHECK_PRICING_ID, which never selects an
         * operation on its own.
         */
        const val KEY_PRE_PAY_PAYMENT_CHECK_PLAN_ID = "prepay_check_plan"
        const val KEY_PRE_PAY_PAYMENT_CHECK_PRICING_ID = "prepay_check_pricing"


        /**
         * @param argsData Arguments to be passed
         * @param actionSuccess Success handler lambda
         * @param actionError Error handler lambda
         */
        fun <T> getInstance(
            argsData: Bundle,
            actionSuccess: (T) -> Unit,
            actionError: (e: Exception) -> Unit
        ): ProgressDialogFragment<T> {
            // apply sets the arguments and both lambdas before the caller shows the fragment, so
            // they are in place when onViewCreated runs.
            return ProgressDialogFragment<T>().apply {
                this.arguments = argsData
                onSuccess = actionSuccess
                onError = actionError
            }
        }
    }

    /**
     * Set only through getInstance; a fragment recreated by the system after process death or a
     * config change never gets it, so such a fragment closes without running the operation.
     */
    private lateinit var onSuccess: (T) -> Unit
    /**
     * Resolved lazily through Koin on first access, which happens inside the observe methods.
     */
    private val viewModel: ProgressDialogViewModel by viewModel()
    private lateinit var onError: (e: Exception) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_progress, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!::onSuccess.isInitialized) return dismiss()
        setDialog()
        setupViewModelObservers()

    }

    /**
     * Initiates observation of the desired live data
     */
    private fun setupViewModelObservers() {
        arguments?.apply {
            // Keys are tested in this order and only the first match runs, so a bundle holding
            // both KEY_PACK_DOC_PATH and KEY_ADD_CHECK_IN only observes the pack.
            when {
                containsKey(KEY_CHECK_IN_DOC_ID) -> {
                    observeCheckInDoc()
                }
                containsKey(KEY_PACK_DOC_PATH) -> {
                    observePackDoc()
                }
                containsKey(KEY_ADD_CHECK_IN) -> {
                    observeAddCheckIn()
                }
                containsKey(KEY_LIVE_SESSION_LATEST_BOOKING) -> {
                    observeLatestLiveSessionBooking()
                }
                containsKey(KEY_PRE_PAY_PAYMENT_CHECK_PLAN_ID) -> {
                    observePlanPrePayCheckResponse()
                }
            }
        }
    }

    private fun observePlanPrePayCheckResponse() {
        arguments?.let {
            val planId = it.getString(KEY_PRE_PAY_PAYMENT_CHECK_PLAN_ID)
            val planPricingId = it.getString(KEY_PRE_PAY_PAYMENT_CHECK_PRICING_ID)

            viewModel.getUserIdTokenForPrePay(planId ?: "", planPricingId ?: "")
        }
        // Registered with viewLifecycleOwner, so the observer is removed when the dialog's view is
        // destroyed.
        viewModel.prePayResponse.observe(viewLifecycleOwner, EventObserver {
            if (it is DataState.Failure) {
                onError(Exception(getString(R.string.txt_error_oops_went_wrong)))
            } else if (it is DataState.Success) {
                // T is erased at runtime, so this cast checks nothing here, and a mismatched T
                // only fails inside the caller's lambda.
                onSuccess(it.data as T)
            }
            // Runs for every delivered event, so a state other than Failure or Success also closes
            // the dialog without calling either handler.
            dismiss()
        })
    }

    private fun observeAddCheckIn() {
        arguments?.apply {
            getBoolean(KEY_ADD_CHECK_IN)
            // Launched in lifecycleScope, so the work is cancelled if the fragment is destroyed
            // first.
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.isCheckInHeaderCardClickable()
                    .observe(this@ProgressDialogFragment) {
                        // Each emission calls onSuccess and dismisses, so the first value
                        // delivered ends the dialog.
                        onSuccess(it as T)
                        dismiss()
                    }
            }
        }
    }

    /**
     * Observes the pack at the given document path
     */
    private fun observePackDoc() {
        arguments?.apply {
            getString(KEY_PACK_DOC_PATH)?.let {
                lifecycleScope.launch(Dispatchers.Main) {
                    // If there is no document path, nothing is observed and no handler runs.
                    val liveData: LiveData<Boolean>? = viewModel.getActivePackWrap(it)
                    liveData?.observe(
                        this@ProgressDialogFragment
                    ) { pack ->
                        onSuccess(pack as T)
                        dismiss()
                    } ?: run {
                        onError(Exception(getString(R.string.txt_error_oops_went_wrong)))
                        dismiss()
                    }
                }

            }
        }


    }

    /**
     * Observes latest upcoming live session booking
     */
    private fun observeLatestLiveSessionBooking() {
        arguments?.apply {
            getBoolean(KEY_LIVE_SESSION_LATEST_BOOKING)
            lifecycleScope.launch(Dispatchers.Main) {
                // A null booking inside non-null LiveData still counts as a success, so onSuccess
                // can receive null.
                val liveData: LiveData<BookingWrap?>? = viewModel.getLatestUpcomingBooking()
                liveData?.observe(
                    this@ProgressDialogFragment
                ) { booking ->
                    onSuccess(booking as T)
                    dismiss()
                } ?: run {
                    // Reached only when getLatestUpcomingBooking itself returned null, not when it
                    // emitted a null booking.
                    onError(Exception(getString(R.string.txt_error_oops_went_wrong)))
                    dismiss()
                }
            }
        }
    }

    /**
     * Observes check-in docs to determine the handler.
     */
    private fun observeCheckInDoc() {
        // get the check-in document ID
        arguments?.apply {
            getString(KEY_CHECK_IN_DOC_ID)?.let { docId ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // LiveData replays its current value to a new active observer, so an earlier
                    // value in checkInLiveData can reach onSuccess before getCheckInWrapById
                    // produces its result.
                    viewModel.checkInLiveData.observe(
                        this@ProgressDialogFragment
                    ) { checkIn ->
                        onSuccess(checkIn as T)
                        dismiss()
                    }
                    viewModel.getCheckInWrapById(docId)
                }
            }

        }

    }


    private fun setDialog() {
        dialog?.apply {
            // A transparent window background leaves only the inflated layout_progress visible.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // With back presses and outside taps blocked, the dialog closes only through the
            // dismiss calls in the observers or the early return in onViewCreated.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }
}
