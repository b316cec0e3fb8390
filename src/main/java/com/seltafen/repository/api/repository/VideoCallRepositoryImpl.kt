/*
 * Implements VideoCallRepository by forwarding the availability, booking, cancel and reschedule
 * calls to the injected BookingApi, returning each Deferred unchanged. It also defines a set of
 * integer status constants in its companion object. Errors are not handled here: HTTP statuses
 * come back in the Response and network failures surface on await.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.BookingApi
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

/**
 * The constructor parameter is typed as BookingApi, so any BookingApi instance built by Retrofit
 * can be passed in.
 */
class VideoCallRepositoryImpl(private val videoCallApi: BookingApi) :
    VideoCallRepository {
    override fun getAvailabilityForDatesAsync(
        token: String,
        body: CheckAvailabilityRequest
    ): Deferred<Response<CheckAvailabilityResponse>> {
        return videoCallApi.getAvailabilityForDatesAsync(token, body)
    }

    override fun bookVideoCallSessionAsync(token: String, body: BookVideoCallRequest): Deferred<Response<BookVideoCallResponse>> {
        return videoCallApi.bookVideoCallSessionAsync(token, body)
    }

    override fun cancelBookingAsync(
        token: String,
        body: CancelVideoCallRequest
    ): Deferred<Response<CancelVideoCallResponse>> {
        return videoCallApi.cancelBookingAsync(token, body)
    }

    override fun rescheduleBookingAsync(
        token: String,
        body: RescheduleVideoCallRequest
    ): Deferred<Response<RescheduleVideoCallResponse>> {
        return videoCallApi.rescheduleBookingAsync(token, body)
    }

    /**
     * These are const vals, so their values are copied into the code that reads them at compile
     * time; changing one requires recompiling every reader.
     */
    companion object {
        const val BOOK_CALL_STATUS_OKAY = 0
        const val BOOK_CALL_STATUS_FEATURE_UNAVAILABLE = 3001
        const val BOOK_CALL_STATUS_QUOTA_EXHAUSTED = 3002
        const val BOOK_CALL_STATUS_SLOT_INVALIDATED = 3003
        /**
         * This value is distinct from BOOK_CALL_STATUS_OKAY, which is 0, so code that checks for
         * OKAY does not also match this value.
         */
        const val BOOK_CALL_STATUS_DEFAULT = 200
    }
}
