/*
 * Holds one snapshot of Spotify playback for the player sheet. The defaults describe a paused,
 * available track with no metadata.
 */
package com.seltafen.fitness.spotify

import android.graphics.Bitmap

data class SpotifyPlayerState(
    var isPlaying: Boolean = false,
    var isTrackAvailable: Boolean = true,
    var trackTitle: String? = null,
    var trackDescription: String? = null,
    var trackImage: Bitmap? = null,
    var trackFavorite: Boolean? = null,
)
