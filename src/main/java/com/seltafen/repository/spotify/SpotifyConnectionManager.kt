/*
 * Manages one shared Spotify App Remote session for the app. Callers either start the token flow
 * from an Activity or connect directly with a contract. The token flow's result must be passed
 * back to onSpotifyAuthCallback or onSpotifyAuthCallbackUri. Both paths end in connectSpotifyApp,
 * whose listener stores the remote here and then calls connected(). The SpotifyResultContract
 * receives the auth and connection outcomes.
 */
package com.seltafen.repository.spotify

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.prefs.AppPreference
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.types.PlayerState
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.koin.core.KoinComponent
import org.koin.core.inject

object SpotifyConnectionManager : KoinComponent {
    /**
     * The manager and SpotifyConnectionListener report results through these callbacks.
     * onSpotifyPlayerState and disconnectSpotifyRemote have defaults, so implementers may leave
     * them out.
     */
    interface SpotifyResultContract {
        fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean = false)
        fun onSpotifyAuthFailed(authResponse: AuthorizationResponse)
        fun onSpotifyRemoteConnectionFailed(throwable: Throwable)
        fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?)
        fun onSpotifyPlayerState(state: PlayerState) {}
        /**
         * Being nested in the object lets this default reach the private disconnectSpotify.
         */
        fun disconnectSpotifyRemote() {
            disconnectSpotify()
        }
    }

    const val SPOTIFY_ERROR_NO_INTERNET = "NO_INTERNET_CONNECTION"
    private const val redirectUri = "exampletrainer://spotify-login-callback"

    /**
     * Resolved lazily through Koin on first use, so Koin must be started before any method that
     * touches app runs.
     */
    private val app: Application by inject()
    private val appPreference: AppPreference by inject()

    /**
     * Written by SpotifyConnectionListener on connect and never cleared here. Liveness is judged
     * by its isConnected flag, not by whether it is null.
     */
    internal var spotifyAppRemote: SpotifyAppRemote? = null
    /**
     * Hides a remote that has dropped, so callers get null instead of a disconnected instance.
     */
    val appRemote: SpotifyAppRemote?
        get() = if (isSessionConnected()) spotifyAppRemote else null

    // Request code that will be used to verify if the result comes from correct activity
    private const val SPOTIFY_REQUEST_CODE = 4919

    fun isSpotifyInstalled() = SpotifyAppRemote.isSpotifyInstalled(app)

    fun isSessionConnected(): Boolean {
        return spotifyAppRemote?.isConnected == true
    }

    /**
     * Runs the token flow through the login activity or the browser. Nothing happens if a session
     * is already live.
     */
    fun startSpotifyConnection(activity: Activity) {
        if (!isSessionConnected()) {
            authenticateSpotifyUser(activity)
        }
    }

    /**
     * Connects directly, letting App Remote show its own auth view and autoplay once connected.
     */
    fun startSpotifyConnection(contract: SpotifyResultContract) {
        if (!isSessionConnected()) {
            connectSpotifyApp(contract, null, true, true)
        }
    }

    /**
     * Silent variant with no auth view and no autoplay, for restoring a session when possible.
     */
    fun reconnectSpotifyConnectionIfApplicable(contract: SpotifyResultContract) {
        if (!isSessionConnected()) {
            connectSpotifyApp(contract, null, false, false)
        }
    }

    private fun authenticateSpotifyUser(activity: Activity) {
        val clientId = TrainerRepository.getTrainer()?.getSpotifyClientId()
        // With no trainer or no client id, the flow ends without any contract callback.
        if (clientId == null)
            return

        val builder =
            AuthorizationRequest.Builder(
                clientId,
                AuthorizationResponse.Type.TOKEN,
                redirectUri
            )

        builder.setScopes(arrayOf("app-remote-control"))
        builder.setShowDialog(true)
        val request = builder.build()

        // Note: We need to take different paths to authenticate depending on whether Spotify is installed or not.
        // For this reason we can't simply use `AuthorizationClient::openLoginActivity`
        if (SpotifyAppRemote.isSpotifyInstalled(activity)) {
            // If Spotify is installed we call this method in order to make sure the correct activity is called to authenticate
            AuthorizationClient.openLoginActivity(activity, SPOTIFY_REQUEST_CODE, request)
        } else {
            // If Spotify is not installed we call this method in order to make sure the correct web page is opened to authenticate
            AuthorizationClient.openLoginInBrowser(activity, request)
        }
    }

    /**
     * Handles the activity-result path used when Spotify is installed. A token leads to a connect
     * with autoplay, and any other response type is reported through onSpotifyAuthFailed.
     */
    fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, intent: Intent?, contract: SpotifyResultContract) {
        // Verify that result comes from the correct activity
        if (requestCode == SPOTIFY_REQUEST_CODE) {
            val response = AuthorizationClient.getResponse(resultCode, intent)
            when (response.type) {
                // Response was successful and contains auth token
                AuthorizationResponse.Type.TOKEN -> {
                    dumpError("Spotify token received", "Spotify")
                    connectSpotifyApp(contract, response, true)
                }
                // Auth flow returned an error
                AuthorizationResponse.Type.ERROR -> {
                    dumpError("Spotify ERROR " + response.error, "Spotify")
                    contract.onSpotifyAuthFailed(response)
                }

                else -> {
                    dumpError("Spotify error else " + response.code, "Spotify")
                    contract.onSpotifyAuthFailed(response)

                }
            }
        }
    }

    /**
     * Handles the browser path, where the redirect arrives as the intent's data URI. A null intent
     * or missing data is ignored.
     */
    fun onSpotifyAuthCallbackUri(intent: Intent?, contract: SpotifyResultContract) {
        val outData = intent?.data
        if (outData != null) {
            val response = AuthorizationResponse.fromUri(outData)
            when (response.type) {
                // Response was successful and contains auth token
                AuthorizationResponse.Type.TOKEN -> {
                    dumpError("Spotify token received", "Spotify")
                    connectSpotifyApp(contract, response, true)
                }
                // Auth flow returned an error
                AuthorizationResponse.Type.ERROR -> {
                    dumpError("Spotify error " + response.error, "Spotify")
                    contract.onSpotifyAuthFailed(response)
                }

                else -> {
                    dumpError("Spotify error else " + response.code, "Spotify")
                    contract.onSpotifyAuthFailed(response)
                }
            }
        }
    }

    private fun connectSpotifyApp(
        contract: SpotifyResultContract,
        response: AuthorizationResponse?,
        autoPlay: Boolean = false,
        showAuthView: Boolean = false
    ) {
        // Returns silently without a client id, as authenticateSpotifyUser does.
        val clientId = TrainerRepository.getTrainer()?.getSpotifyClientId()
        if (clientId == null)
            return

        val connectionParams =
            ConnectionParams.Builder(clientId)
                .setRedirectUri(redirectUri)
                .showAuthView(showAuthView)
                .build()

        // Drops any earlier remote before a new connection replaces it, so only one session is
        // held.
        SpotifyAppRemote.disconnect(spotifyAppRemote)
        // The result arrives asynchronously on SpotifyConnectionListener, which carries the
        // contract, response and autoPlay through.
        SpotifyAppRemote.connect(app, connectionParams,
            SpotifyConnectionListener(contract, response, autoPlay))
    }

    internal fun connected(contract: SpotifyResultContract?, autoPlay: Boolean) {
        // Now you can start interacting with App Remote
        val spotifyAppRemote = spotifyAppRemote
        spotifyAppRemote?.run {
            if (autoPlay) {
                // Player state is fetched asynchronously. A current track is resumed; otherwise
                // play is called to start playback.
                playerApi
                    .playerState.setResultCallback {
                        if (it.track != null)
                            playerApi.resume()
                        else
                            playerApi.play("")
                    }
            }
        }
    }

    /**
     * Does nothing without a remote. The field keeps the instance afterwards, so
     * isSessionConnected relies on the SDK's isConnected flag.
     */
    private fun disconnectSpotify() {

        val spotifyAppRemote = spotifyAppRemote
        spotifyAppRemote?.let {

            SpotifyAppRemote.disconnect(it)

            dumpError("disconnected", "Spotify")

        }
    }
}
