/*
 * Fetches playable video links through two APIs and caches the Vimeo ones per id. getVimeoConfig
 * launches a coroutine and returns its LiveData at once, then posts either the config or an error
 * resource. The other two are suspend functions that return their result directly. Every call
 * turns a failed response, an empty body or a thrown exception into an error result instead of
 * throwing.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.api.PlayableVideoResponse
import com.seltafen.repository.components.Wrap
import com.seltafen.repository.data.vimeo.VimeoConfig
import kotlinx.coroutines.launch

/**
 * Playable links for videos: the player config of a Vimeo id, and links resolved by the backend.
 * Links found are kept per id for the life of the process.
 */
object VimeoRepository : BaseRemoteRepository<Wrap>() {
    /**
     * Filled only by getVimeoConfig for configs with a playable link, and nothing removes entries.
     */
    private val cachedLinks = mutableMapOf<String, String>()

    fun getCachedLink(id: String): String? = cachedLinks[id]

    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        val liveData = MutableLiveData<Resource<VimeoConfig>>()
        launch {
            val result = try {
                val response = vimeoApi.getVimeoConfigAsync(id).await()
                val config = response.body()
                if (response.isSuccessful && config != null) {
                    // The config carries the id it was fetched for in _path.
                    config._path = id
                    config.playableLink?.let { cachedLinks[id] = it }
                    Resource(config)
                } else {
                    Resource(Exception("Video $id: ${response.code()} ${response.message()}"))
                }
            } catch (e: Exception) {
                Resource<VimeoConfig>(e)
            }
            // postValue works from whatever thread the coroutine runs on.
            liveData.postValue(result)
        }
        return liveData
    }

    suspend fun getVimeoPlayableChromecastUrl(id: String): Resource<PlayableVideoResponse> {
        return try {
            val response = fituddVimeoApi.getPlayableVideoAsync(id).await()
            val body = response.body()
            if (response.isSuccessful && body != null) Resource(body)
            else Resource(Exception("Video $id: ${response.code()} ${response.message()}"))
        } catch (e: Exception) {
            Resource(e)
        }
    }

    // The playable link for a tokenized one, or null when it cannot be resolved
    suspend fun getPlayableUrlFromSecureUrl(url: String): String? {
        // A blank url returns null without a network call.
        if (url.isBlank()) return null
        return try {
            // An exception, a missing body or a missing url all give null.
            fituddVimeoApi.getPlayableUrlAsync(url).await().body()?.url
        } catch (e: Exception) {
            null
        }
    }
}
