/*
 * First callback in a two-step URL resolution: it receives the first media's resolved URL and then
 * either asks secondMedia to resolve its own URL through the inner callback, or publishes right
 * away with only the first result.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.data.Media

class LiveWorkoutViewModelInitStreamsOuter internal constructor(
    private val secondMedia: Media?,
    private val viewModel: LiveWorkoutViewModel,
    private val firstMedia: Media
) : (Media, String?) -> Unit {
    override fun invoke(media1: Media,tokenizedUrl:String?) {
        // The elvis branch runs whenever the safe call yields null, which includes a null
        // secondMedia; the second resolved model is then passed as null.
        secondMedia?.resolveUrlWorkout(
            LiveWorkoutViewModelInitStreamsInner(media1, tokenizedUrl, viewModel, firstMedia, secondMedia)
        ) ?: initStreamsResolveUrls(viewModel,firstMedia,secondMedia
        ,ResolvedMediaModel(media1,tokenizedUrl),null)
    }

}
