/*
 * Checks the Spotify connect sheet and the login callback, through a host fragment that records
 * what it is told. Host counts connect taps and writes one line per auth outcome into results, so
 * the tests can assert the order of callbacks. The first test shows the sheet from the host's
 * child manager and taps connect. The second feeds login redirects to SpotifyConnectionManager,
 * then shows the player sheet without a connected session.
 */
package com.seltafen.fitness.spotify

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.common.TestActivity
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SpotifyConnectSheetFragmentTest : AppTestBase() {

    /**
     * Host implements both the sheet's listener and the connection manager's result contract, so
     * one object receives every callback.
     */
    class Host : Fragment(), SpotifyInteractionListener, SpotifyConnectionManager.SpotifyResultContract {
        var connects = 0
        val results = mutableListOf<String>()
        override fun onSpotifyDialogConnectClicked() {
            connects++
        }
        override fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean) { results.add("connected") }
        /**
         * The response's error text is kept so the failure reason can be checked.
         */
        override fun onSpotifyAuthFailed(authResponse: AuthorizationResponse) { results.add("auth ${authResponse.error}") }
        override fun onSpotifyRemoteConnectionFailed(throwable: Throwable) { results.add("no app") }
        override fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    @Test
    fun theSheetOffersToConnectSpotifyAndHandsTheTapToItsHost() {
        val controller = open(TestActivity::class.java)
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val sheet = SpotifyConnectSheetFragment.newInstance()
        // The sheet is shown through the host's child fragment manager, so the host is its parent
        // fragment.
        sheet.show(host.childFragmentManager, "javaClass")
        idle()

        val binding = sheet._binding!!
        assertEquals("Connect Spotify", binding.btnConnect.title.toString())
        assertEquals(
            "Connect your Spotify account to play and control your music during workouts.",
            binding.tvSpotifyConnectInfo.text.toString()
        )
        // The tap must reach the host once and close the sheet.
        binding.btnConnect.performClick()
        idle()
        assertEquals(1, host.connects)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aLoginRedirectConnectsThroughTheRemoteAndWithoutTheAppThePlayerHandsBackToTheConnectSheet() {
        // A client id is set in the company's features, and the trainer is observed before the
        // redirects are handled.
        store.document("companies/northside-fit")
            .set(mapOf("features" to mapOf("spotify" to mapOf("client_id" to "spotify-client"))), SetOptions.merge())
        TrainerRepository.current!!.observeForever {}
        val controller = open(TestActivity::class.java)
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        idle()

        // The answer sits in the URI fragment after "#", as key=value pairs joined by "&".
        fun redirect(answer: String) = Intent(Intent.ACTION_VIEW, Uri.parse("exampletrainer://spotify-login-callback#$answer"))
        // The error redirect reports an auth failure carrying "access_denied".
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(redirect("error=access_denied"), host)
        // The token redirect passes auth, but the remote connection then fails. So "no app"
        // follows, and no "connected" is recorded.
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(redirect("access_token=abc&token_type=Bearer&expires_in=3600"), host)
        assertEquals(listOf("auth access_denied", "no app"), host.results)
        // Neither redirect leaves a connected session.
        assertFalse(SpotifyConnectionManager.isSessionConnected())

        val player = SpotifyPlayerSheetFragment.newInstance()
        player.show(host.childFragmentManager, "player")
        idle()
        // With no session, the player sheet does not stay shown and leaves a connect sheet among
        // the host's child fragments.
        assertFalse(player.isAdded)
        val sheet = host.childFragmentManager.fragments.filterIsInstance<SpotifyConnectSheetFragment>().single()
        // That sheet's connect tap reaches the host, as in the first test.
        sheet._binding!!.btnConnect.performClick()
        idle()
        assertEquals(1, host.connects)
    }
}
