/*
 * Mirrors the Spotify player into one mutable SpotifyPlayerState object and publishes it through
 * LiveData, using the App Remote connection held by SpotifyConnectionManager.
 * startSpotifyStateListeners subscribes to player events. Each event overwrites the text and
 * playing fields, then starts asynchronous lookups for the cover image and library state, and each
 * result posts the same object again. The control methods send play/pause, skip and library
 * commands. Every method does nothing while no remote is connected.
 */
package com.seltafen.fitness.spotify

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.PlayerState
import com.spotify.protocol.types.Track

class SpotifyViewModel(app: Application) : BaseScopeViewModel(app) {
    private var playerStateSubscription: Subscription<PlayerState>? = null
    /**
     * Last state received from the subscription; markTrackFavorite reads its track, so it does
     * nothing until the first event has arrived.
     */
    private var currentPlayerState: PlayerState? = null
    /**
     * A single instance is mutated and reposted, so observers receive the same object reference on
     * every post.
     */
    private val spotifyState = SpotifyPlayerState()
    private val spotifyTrackFlow = MutableLiveData<SpotifyPlayerState>()

    fun getSpotifyTrackFlow(): MutableLiveData<SpotifyPlayerState> {
        return spotifyTrackFlow
    }

    fun cancelSpotifyStateSubscription() {
        playerStateSubscription?.cancel()
    }

    fun startSpotifyStateListeners() {
        SpotifyConnectionManager.appRemote?.let { remote ->
            playerStateSubscription = remote.playerApi.subscribeToPlayerState()?.apply {
                // Called for each player change Spotify pushes; fields are overwritten in place
                // before posting.
                setEventCallback { playerState ->
                    currentPlayerState = playerState

                    val track = playerState.track
                    dumpError("spotify ${track?.name} -> ${track?.artist?.name}", "Spotify")

                    spotifyState.isTrackAvailable = (track != null)
                    spotifyState.isPlaying = !playerState.isPaused

                    spotifyState.trackTitle = track?.name
                    spotifyState.trackDescription = track?.artist?.name

                    // Image and favorite lookups answer later, so the state is posted now with the
                    // text fields and again as each result arrives.
                    track?.let {
                        checkFavoriteUpdate(remote, it)
                        remote.imagesApi.getImage(it.imageUri).setResultCallback {
                            spotifyState.trackImage = it
                            postSpotifyState(spotifyState)
                        }
                    }

                    // Image and favorite flag are not cleared here, so they still hold the
                    // previous track's values until the lookups above return.
                    postSpotifyState(spotifyState)
                }
            }
        }
    }

    fun onPlayPause() {
        SpotifyConnectionManager.appRemote?.let { remote ->
            remote.playerApi.playerState.setResultCallback { playerState ->
                if (playerState.isPaused) {
                    remote.playerApi.resume()
                } else {
                    remote.playerApi.pause()
                }
            }
        }
    }

    fun onNext() {
        SpotifyConnectionManager.appRemote?.let { remote ->
            remote.playerApi.skipNext()
        }
    }

    fun onPrevious() {
        SpotifyConnectionManager.appRemote?.let { remote ->
            remote.playerApi.skipPrevious()
        }
    }

    fun markTrackFavorite() {
        SpotifyConnectionManager.appRemote?.let { remote ->
            currentPlayerState?.track?.let { track ->
                if (spotifyState.trackFavorite == true) {
                    remote.userApi.removeFromLibrary(track.uri).setResultCallback {
                        checkFavoriteUpdate(remote, track)
                    }
                } else {
                    remote.userApi.addToLibrary(track.uri).setResultCallback {
                        checkFavoriteUpdate(remote, track)
                    }
                }
            }
        }
    }

    private fun checkFavoriteUpdate(remote: SpotifyAppRemote, track: Track) {
        remote.userApi.getLibraryState(track.uri).setResultCallback {
            spotifyState.trackFavorite = it.isAdded
            postSpotifyState(spotifyState)
        }
    }

    private fun postSpotifyState(state: SpotifyPlayerState) {
        // postValue may be called from any thread, so the Spotify callbacks need not run on the
        // main thread.
        spotifyTrackFlow.postValue(state)
    }
}
