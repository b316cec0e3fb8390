/*
 * Retrofit declarations of three POST calls. Each sends a token in the fb-token header and a body
 * built by the caller, and returns a Deferred Response. The two response types hold optional
 * fields.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.account.UserProfile
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AccountApi {
    @POST("/api/userProfiles")
    fun getUserProfileByIds(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<UserProfilesResponse>>

    @POST("/api/restorePurchases")
    fun getRestorePurchase(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<RestorePurchaseResponse>>

    @POST("/api/reminderTimestamp")
    fun setReminderTimestampAsync(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<ResponseBody>>
}

/**
 * Fields are nullable with null defaults, so callers must handle a reply that lacks them.
 */
data class UserProfilesResponse(val profiles: List<UserProfile>? = null)

data class RestorePurchaseResponse(val message: String? = null)
