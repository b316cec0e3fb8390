/*
 * Handles the result of an App Remote connect attempt started by SpotifyConnectionManager. On
 * success it stores the remote, notifies the contract and then lets the manager handle autoplay.
 * On failure it forwards the throwable.
 */
package com.seltafen.repository.spotify

import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.repository.spotify.SpotifyConnectionManager.SpotifyResultContract
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.sdk.android.auth.AuthorizationResponse

class SpotifyConnectionListener(private val contract: SpotifyResultContract?,
                                private val response: AuthorizationResponse?,
                                private val autoPlay: Boolean) : Connector.ConnectionListener {
    override fun onConnected(appRemote: SpotifyAppRemote) {

        // Set before the callbacks run, so that isSessionConnected and connected() see the new
        // remote.
        SpotifyConnectionManager.spotifyAppRemote = appRemote

        contract?.onSpotifyAuthSuccess(response, autoPlay)
        dumpError("connected", "Spotify")
        SpotifyConnectionManager.connected(contract, autoPlay)
    }

    override fun onFailure(throwable: Throwable) {
        contract?.onSpotifyRemoteConnectionFailed(throwable)
        dumpError("failed to connect to ", "Spotify")
    }
}
