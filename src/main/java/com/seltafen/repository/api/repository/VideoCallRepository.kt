/*
 * Declares the video-call calls: checking free slots for dates, booking, cancelling and
 * rescheduling. Unlike the class-schedule repository, this one takes request bodies the caller has
 * already built. Each method takes the session token beside the body and returns a Deferred
 * Retrofit Response to await.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.model.videocall.BookVideoCallRequest
import com.seltafen.repository.model.videocall.BookVideoCallResponse
import com.seltafen.repository.model.videocall.CancelVideoCallRequest
import com.seltafen.repository.model.videocall.CancelVideoCallResponse
import com.seltafen.repository.model.videocall.CheckAvailabilityRequest
import com.seltafen.repository.model.videocall.CheckAvailabilityResponse
import com.seltafen.repository.model.videocall.RescheduleVideoCallRequest
import com.seltafen.repository.model.videocall.RescheduleVideoCallResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

interface VideoCallRepository {
    /**
     * The interface sets no order between its calls, and an HTTP error status comes back as an
     * unsuccessful Response for the caller to check.
     */
    fun getAvailabilityForDatesAsync(token: String, body: CheckAvailabilityRequest):
            Deferred<Response<CheckAvailabilityResponse>>

    fun bookVideoCallSessionAsync(token: String, body: BookVideoCallRequest):
            Deferred<Response<BookVideoCallResponse>>

    fun cancelBookingAsync(token: String, body: CancelVideoCallRequest):
            Deferred<Response<CancelVideoCallResponse>>

    fun rescheduleBookingAsync(token: String, body: RescheduleVideoCallRequest):
            Deferred<Response<RescheduleVideoCallResponse>>
}
