/*
 * Second callback in a two-step URL resolution. It keeps the first media and its URL, and when the
 * second media's URL arrives it wraps both pairs as ResolvedMediaModel and hands them, with the
 * original medias, to initStreamsResolveUrls.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.data.Media

class LiveWorkoutViewModelInitStreamsInner internal constructor(
    private val media1: Media,
    private val url1: String?,
    private val viewModel: LiveWorkoutViewModel,
    private val firstMedia: Media,
    private val secondMedia: Media?
) : (Media, String?) -> Unit {
    override fun invoke(media2: Media, url2: String?) {
        initStreamsResolveUrls(viewModel,firstMedia,secondMedia
            ,ResolvedMediaModel(media1,url1),ResolvedMediaModel(media2,url2))
    }

}
