/*
 * Declares the coroutine Retrofit calls for a studio's class schedule: listing class instances,
 * booking, cancelling and marking attendance. Every call posts a JSON body holding the company id
 * and sends the session token as a header. The three booking actions share one request type and
 * one response type, and differ only in path and in whether mode is set.
 */
package com.seltafen.repository.api

import com.seltafen.repository.data.GCInstance
import com.seltafen.repository.model.mindbody.MindBodyBookClassResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// The backend's bridge to the trainer's MindBody studio: class instances and their bookings
interface MindBodyApi {
    /**
     * The response's instances list is null when the reply has no such field.
     */
    @POST("/mindbody/getInstances")
    fun getInstanceListAsync(
        @Header("fb-token") token: String,
        @Body body: MindBodyInstanceListRequest
    ): Deferred<Response<MindBodyInstanceListResponse>>

    @POST("/mindbody/bookClass")
    fun bookClassAsync(
        @Header("fb-token") token: String,
        @Body body: MindBodyClassRequest
    ): Deferred<Response<MindBodyBookClassResponse>>

    @POST("/mindbody/cancelBooking")
    fun cancelClassBookingAsync(
        @Header("fb-token") token: String,
        @Body body: MindBodyClassRequest
    ): Deferred<Response<MindBodyBookClassResponse>>

    @POST("/mindbody/markAttendance")
    fun markAttendanceAsync(
        @Header("fb-token") token: String,
        @Body body: MindBodyClassRequest
    ): Deferred<Response<MindBodyBookClassResponse>>
}

// A null classId asks for the upcoming instances of every class
data class MindBodyInstanceListRequest(val cid: String, val classId: String?, val date: String)

data class MindBodyInstanceListResponse(val instances: List<GCInstance>? = null)

/**
 * Cancelling builds this from cid and instanceId alone, so its mode stays null.
 */
data class MindBodyClassRequest(val cid: String, val instanceId: String, val mode: String? = null)
