/*
 * When the view is set up, the fragment observes the view model's booking state and asks for the
 * booking history, sending success to onBookingResponse and failure to onError. Cancelling runs as
 * a Firebase ID token listener: with the token and the stored trainer id it calls the booking API,
 * clears the loader and reports the outcome.
 */
package com.seltafen.fitness.modules.home.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.home.viewmodel.LiveSessionUpcomingViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.model.videocall.CancelVideoCallRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.GetTokenResult
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One upcoming session: the booking the view model loads, and its cancellation through the
 * booking API.
 */
abstract class AbstractLiveSessionUpcomingFragment<T : ViewBinding> :
    BaseFragment<LiveSessionUpcomingViewModel, T>() {

    override val viewModel: LiveSessionUpcomingViewModel by viewModel()

    /**
     * Renamed on the JVM because a plain getViewModel would clash with the getter of the viewModel
     * property.
     */
    @JvmName("liveSessionUpcomingViewModel")
    fun getViewModel() = viewModel

    abstract fun onError(errorMessage: String)

    abstract fun onBookingResponse(data: BookingWrap)

    abstract fun onBookingCancelled(message: String)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        viewModel.bookingLiveData.observe(viewLifecycleOwner) {
            // A success without data, and any other state, calls neither callback.
            when (it) {
                is DataState.Success -> it.data?.let { booking -> onBookingResponse(booking) }
                is DataState.Failure -> onError(it.errorMessage)
                else -> {}
            }
        }
        viewModel.getBookingHistory()
    }

    fun setCancellingBooking(cancelling: Boolean) = showLoading(cancelling)

    fun cancelBookingCallback(data: BookingWrap) = OnSuccessListener<GetTokenResult> { result ->
        val token = result.token ?: return@OnSuccessListener
        // Without a token or a non-blank trainer id nothing is sent and setCancellingBooking is
        // not called.
        val cid = viewModel.appPreference.getTrainerId()?.takeIf { it.isNotBlank() } ?: return@OnSuccessListener
        lifecycleScope.launch {
            // A thrown call becomes a null response, which is reported through onError.
            val response = runCatching {
                viewModel.bookingApi.cancelBookingAsync(token, CancelVideoCallRequest(cid, data.id)).await()
            }.getOrNull()
            // The loader is cleared before either callback, whatever the outcome.
            setCancellingBooking(false)
            val body = response?.body()
            // The error text falls back from the body's message to the HTTP status message, then
            // to an empty string.
            if (body?.success == true) onBookingCancelled(body.message ?: "")
            else onError(body?.message ?: response?.message() ?: "")
        }
    }
}
