/*
 * Declares the Retrofit call that fetches a video's player config by id; callers await the
 * Deferred and read VimeoConfig.
 */
package com.seltafen.repository.api

import com.seltafen.repository.data.vimeo.VimeoConfig
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface VimeoApi {
    // The player configuration of a video, which holds its playable files
    @GET("/video/{id}/config")
    fun getVimeoConfigAsync(@Path("id") id: String): Deferred<Response<VimeoConfig>>
}
