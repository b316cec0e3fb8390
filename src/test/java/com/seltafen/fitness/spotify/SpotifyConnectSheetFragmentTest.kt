package com.seltafen.fitness.spotify

import android.os.Looper
import androidx.fragment.app.Fragment
import com.seltafen.fitness.common.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpotifyConnectSheetFragmentTest {

    class Host : Fragment(), SpotifyInteractionListener {
        var connects = 0
        override fun onSpotifyDialogConnectClicked() {
            connects++
        }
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
}
