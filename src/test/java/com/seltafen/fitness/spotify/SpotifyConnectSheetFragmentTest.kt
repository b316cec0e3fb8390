package com.seltafen.fitness.spotify

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.common.TestActivity
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpotifyConnectSheetFragmentTest {

    class Host : Fragment(), SpotifyInteractionListener, SpotifyConnectionManager.SpotifyResultContract {
        var connects = 0
        val results = mutableListOf<String>()
        override fun onSpotifyDialogConnectClicked() {
            connects++
        }
        override fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean) { results.add("connected") }
        override fun onSpotifyAuthFailed(authResponse: AuthorizationResponse) { results.add("auth ${authResponse.error}") }
        override fun onSpotifyRemoteConnectionFailed(throwable: Throwable) { results.add("no app") }
        override fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    @Test
    fun theSheetOffersToConnectSpotifyAndHandsTheTapToItsHost() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val sheet = SpotifyConnectSheetFragment.newInstance()
        sheet.show(host.childFragmentManager, "javaClass")
        shadowOf(Looper.getMainLooper()).idle()

        val binding = sheet._binding!!
        assertEquals("Connect Spotify", binding.btnConnect.title.toString())
        assertEquals(
            "Connect your Spotify account to play and control your music during workouts.",
            binding.tvSpotifyConnectInfo.text.toString()
        )
        binding.btnConnect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.connects)
        assertFalse(sheet.isAdded)
        controller.pause().stop().destroy()
    }

    @Test
    fun aLoginRedirectConnectsThroughTheRemoteAndWithoutTheAppThePlayerHandsBackToTheConnectSheet() {
        FirebaseFirestore.getInstance().document("companies/northside-fit")
            .set(mapOf("features" to mapOf("spotify" to mapOf("client_id" to "spotify-client"))), SetOptions.merge())
        TrainerRepository.removeAllObservers()
        TrainerRepository.current!!.observeForever {}
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        fun redirect(answer: String) = Intent(Intent.ACTION_VIEW, Uri.parse("exampletrainer://spotify-login-callback#$answer"))
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(redirect("error=access_denied"), host)
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(redirect("access_token=abc&token_type=Bearer&expires_in=3600"), host)
        assertEquals(listOf("auth access_denied", "no app"), host.results)
        assertFalse(SpotifyConnectionManager.isSessionConnected())

        val player = SpotifyPlayerSheetFragment.newInstance()
        player.show(host.childFragmentManager, "player")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isAdded)
        val sheet = host.childFragmentManager.fragments.filterIsInstance<SpotifyConnectSheetFragment>().single()
        sheet._binding!!.btnConnect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.connects)
        controller.pause().stop().destroy()
    }
}
