/*
 * Turns the resolved URLs of up to two media into the view model's cast state and stream LiveData.
 * Inside viewModelScope it first records both cast videos, then posts at most one of
 * singleStreamLiveData or multipleStreamLiveData, depending on which URLs are present.
 */
package com.seltafen.fitness.ui.workout

import androidx.lifecycle.viewModelScope
import com.seltafen.repository.data.Media
import kotlinx.coroutines.launch

// Stores the cast media and publishes either a single or a dual stream, depending on which urls resolved.
internal fun initStreamsResolveUrls(
    viewModel: LiveWorkoutViewModel,
    firstMedia: Media,
    secondMedia: Media?,
    firstResolvedMedia: ResolvedMediaModel?,
    secondResolvedMedia: ResolvedMediaModel?
) {
    viewModel.viewModelScope.launch {
        // Each cast entry is built with an empty string for a missing URL, and the assignments
        // below then overwrite it with the raw URL, so a missing URL ends up null.
        viewModel.firstCastStreamMedia = ChromecastPlayableVideo(
            firstMedia,
            firstResolvedMedia?.tokenizedUrl ?: ""
        )
        viewModel.secondCastStreamMedia = ChromecastPlayableVideo(
            secondMedia,
            secondResolvedMedia?.tokenizedUrl ?: ""
        )

        val url1 = firstResolvedMedia?.tokenizedUrl
        viewModel.firstCastStreamMedia?.tokenizedUrl = firstResolvedMedia?.tokenizedUrl

        val url2 = secondResolvedMedia?.tokenizedUrl
        viewModel.secondCastStreamMedia?.tokenizedUrl = secondResolvedMedia?.tokenizedUrl

        // No first URL: post the second media alone. For example, a second model with media m2 and
        // URL u posts ResolvedMediaModel(m2, u); if the second is missing too, secondResolvedMedia
        // itself, possibly null, is posted.
        if (url1.isNullOrEmpty()) {
            viewModel.singleStreamLiveData.postValue(
                if (url2 != null && secondResolvedMedia?.media != null) ResolvedMediaModel(
                    secondResolvedMedia.media!!,
                    url2
                ) else secondResolvedMedia
            )
            return@launch
        }

        // First URL present but no second: post the first media alone, or null when its media is
        // null.
        if (url2.isNullOrEmpty()) {
            viewModel.singleStreamLiveData.postValue(firstResolvedMedia?.media?.let { ResolvedMediaModel(it, url1) })
            return@launch
        }

        // Both URLs present: post them as a pair; if either media is null, nothing is posted.
        if (!url1.isNullOrEmpty() && !url2.isNullOrEmpty() && firstResolvedMedia?.media != null && secondResolvedMedia?.media != null) {

            viewModel.multipleStreamLiveData.postValue(
                Pair(
                    ResolvedMediaModel(firstResolvedMedia.media!!, url1),
                    ResolvedMediaModel(secondResolvedMedia.media!!, url2)
                )
            )
        }
    }
}
