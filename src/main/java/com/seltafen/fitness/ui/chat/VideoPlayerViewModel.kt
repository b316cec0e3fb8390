/*
 * Resolves a Vimeo link to a playable URL for VideoPlayerActivity and posts it as a one-shot Event
 * on mVimeoUrlParsedLive, toggling the shared loading flag around a network fetch.
 */
package com.seltafen.fitness.ui.chat

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.core.getLoadDataLD
import com.seltafen.repository.core.VimeoRepository

class VideoPlayerViewModel(val app: Application) : BaseScopeViewModel(app) {

    val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    fun getVimeoVideo(exploreId: String) {
        val uri = Uri.parse(exploreId)
        // The last path segment is the video id, so vimeo.com/12345 gives 12345; a URL without one
        // posts nothing.
        uri?.lastPathSegment?.let {
            VimeoRepository.getCachedLink(it)?.let {
                mVimeoUrlParsedLive.postValue(Event(it))
            } ?: run {
                getLoadDataLD().postValue(true)
                VimeoRepository.getVimeoConfig(it).let {
                    // addSource rejects a source that is already attached with a different
                    // observer, so it is removed first in case the repository hands back the same
                    // instance.
                    mVimeoUrlParsedLive.removeSource(it)
                    mVimeoUrlParsedLive.addSource(it) {
                        getLoadDataLD().postValue(false)
                        if(it.isSuccessful()) {
                            // A failure or a missing link posts an empty string.
                            mVimeoUrlParsedLive.postValue(Event(it.data()?.playableLink ?: ""))
                        } else {
                            mVimeoUrlParsedLive.postValue(Event(""))
                        }
                    }
                }
            }
        }
    }
}
