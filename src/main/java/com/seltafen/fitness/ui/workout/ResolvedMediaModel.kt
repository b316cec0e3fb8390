/*
 * Pairs a media item with a nullable URL string for it.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.data.Media

data class ResolvedMediaModel(
  val media: Media,
  val tokenizedUrl: String?,
)
