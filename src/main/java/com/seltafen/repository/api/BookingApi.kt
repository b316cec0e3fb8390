/*
 * Declares five POST endpoints for the live booking flow: checking availability, booking,
 * cancelling and rescheduling a call, and getting a room token. Retrofit generates the
 * implementation, and each method sends its request object as the body through the converter
 * configured on the Retrofit instance. Every method takes the fb-token header value as its first
 * argument. Retrofit has no built-in adapter for Deferred, so the Retrofit instance that creates
 * this interface must register one.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.livesession.RoomTokenRequest
import com.seltafen.repository.model.livesession.RoomTokenResponse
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
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface BookingApi {

    /**
     * The leading slash makes the path resolve from the host root of the base URL, dropping any
     * path the base URL has; the same holds for every endpoint in this interface.
     */
    @POST("/live/getAvailability")
    fun getAvailabilityForDatesAsync(
        @Header("fb-token") token: String,
        @Body body: CheckAvailabilityRequest
    )
            : Deferred<Response<CheckAvailabilityResponse>>

    @POST("/live/bookCall")
    fun bookVideoCallSessionAsync(
        @Header("fb-token") token: String,
        @Body body: BookVideoCallRequest
    ): Deferred<Response<BookVideoCallResponse>>

    @POST("/live/cancelBooking")
    fun cancelBookingAsync(
        @Header("fb-token") token: String,
        @Body body: CancelVideoCallRequest
    ): Deferred<Response<CancelVideoCallResponse>>

    @POST("/live/rescheduleBooking")
    fun rescheduleBookingAsync(
        @Header("fb-token") token: String,
        @Body body: RescheduleVideoCallRequest
    ): Deferred<Response<RescheduleVideoCallResponse>>

    /**
     * Unlike the other methods it has no Async suffix, but it still returns a Deferred that
     * callers must await in the same way.
     */
    @POST("/live/getRoomToken")
    fun getRoomToken(
        @Header("fb-token") token: String,
        @Body body: RoomTokenRequest
    ): Deferred<Response<RoomTokenResponse>>

}
