/*
 * Declares the class-schedule calls that callers use in place of MindBodyApi. They take plain ids
 * instead of request bodies, and each returns the Retrofit Deferred for the caller to await.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.MindBodyInstanceListResponse
import com.seltafen.repository.model.mindbody.MindBodyBookClassResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

interface MindBodyRepository {
    fun getInstanceListAsync(token: String, cid: String, classId: String?, date: String):
            Deferred<Response<MindBodyInstanceListResponse>>

    /**
     * mode is required to book and optional for attendance, and cancel takes none.
     */
    fun bookClassAsync(token: String, cid: String, instanceId: String, mode: String):
            Deferred<Response<MindBodyBookClassResponse>>

    fun cancelClassBookingAsync(token: String, cid: String, instanceId: String):
            Deferred<Response<MindBodyBookClassResponse>>

    fun markAttendanceAsync(token: String, cid: String, instanceId: String, mode: String?):
            Deferred<Response<MindBodyBookClassResponse>>
}
