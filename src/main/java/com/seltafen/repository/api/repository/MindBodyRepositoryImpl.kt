/*
 * Implements MindBodyRepository by packing the plain arguments into MindBodyApi request bodies and
 * returning the API's Deferred unchanged. It adds no caching, retries or error mapping, so an HTTP
 * failure reaches the caller as an unsuccessful Response inside the Deferred.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.MindBodyApi
import com.seltafen.repository.api.MindBodyClassRequest
import com.seltafen.repository.api.MindBodyInstanceListRequest
import com.seltafen.repository.api.MindBodyInstanceListResponse
import com.seltafen.repository.model.mindbody.MindBodyBookClassResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * Holds no state besides the API, so one instance can serve every caller.
 */
class MindBodyRepositoryImpl(private val mindBodyApi: MindBodyApi) : MindBodyRepository {
    override fun getInstanceListAsync(
        token: String,
        cid: String,
        classId: String?,
        date: String
    ): Deferred<Response<MindBodyInstanceListResponse>> =
        mindBodyApi.getInstanceListAsync(token, MindBodyInstanceListRequest(cid, classId, date))

    override fun bookClassAsync(
        token: String,
        cid: String,
        instanceId: String,
        mode: String
    ): Deferred<Response<MindBodyBookClassResponse>> =
        mindBodyApi.bookClassAsync(token, MindBodyClassRequest(cid, instanceId, mode))

    /**
     * No mode is passed, so the request's mode is left at its null default.
     */
    override fun cancelClassBookingAsync(
        token: String,
        cid: String,
        instanceId: String
    ): Deferred<Response<MindBodyBookClassResponse>> =
        mindBodyApi.cancelClassBookingAsync(token, MindBodyClassRequest(cid, instanceId))

    /**
     * A null mode is passed straight through, leaving the body's mode null.
     */
    override fun markAttendanceAsync(
        token: String,
        cid: String,
        instanceId: String,
        mode: String?
    ): Deferred<Response<MindBodyBookClassResponse>> =
        mindBodyApi.markAttendanceAsync(token, MindBodyClassRequest(cid, instanceId, mode))
}
