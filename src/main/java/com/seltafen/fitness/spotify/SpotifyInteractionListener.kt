/*
 * Host callback fired when the Spotify sheet's connect button is tapped.
 */
package com.seltafen.fitness.spotify

interface SpotifyInteractionListener {
  fun onSpotifyDialogConnectClicked()
}
