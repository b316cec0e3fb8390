/*
 * Declares the coroutine Retrofit calls that turn workout and video ids, or tokenized media links,
 * into playable video addresses. Each call returns a Deferred for the caller to await. Download
 * links need the session token in a header and a company id in the path; the playable lookups send
 * only the id or the link.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.misc.DownloadVideoRequest
import com.seltafen.repository.model.misc.MediaResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FitbuddVimeoApi {
    // Playable links for the workout's videos, for downloading them
    @POST("/api/companies/{cid}/downloadUrls")
    fun getWorkoutDownloadUrls(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Body body: DownloadVideoRequest
    ): Deferred<Response<MediaResponse>>

    // A streamable link for a video, for casting
    @GET("/api/videos/{id}/playable")
    fun getPlayableVideoAsync(@Path("id") id: String): Deferred<Response<PlayableVideoResponse>>

    // Resolves a tokenized (secure) media link into a directly playable one
    @GET("/api/playableUrl")
    fun getPlayableUrlAsync(@Query("url") url: String): Deferred<Response<PlayableVideoResponse>>
}

/**
 * Every field may be absent, so callers use whichever of the plain, DASH or HLS addresses came
 * back non-null.
 */
data class PlayableVideoResponse(val url: String? = null, val dash: String? = null, val hls: String? = null)
