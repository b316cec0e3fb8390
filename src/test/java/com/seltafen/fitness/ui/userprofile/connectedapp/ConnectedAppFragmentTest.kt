/*
 * Checks the connected-apps screen from start to finish. Preferences enable two trackers and mark
 * Google Fit as connected, and the fragment is attached to a test activity. Its list is then laid
 * out by hand and read back. Tapping the connected row and confirming the dialog must leave Google
 * Fit disconnected.
 */
package com.seltafen.fitness.ui.userprofile.connectedapp

import com.seltafen.fitness.AppTestBase
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentConnectedAppBinding
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.GoogleFitApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ConnectedAppFragmentTest : AppTestBase() {

    @Test
    fun connectedAppsListTheEnabledTrackersAndDisconnectTheConnectedOneOnConfirm() {
        // commit() writes synchronously, so the flags are in place before the fragment reads them.
        koin.get<AppPreference>().sharedPrefs.edit().putBoolean("isGoogleFitEnabled", true)
            .putBoolean("isFitbitEnabled", true).putBoolean("google_fit_connected", true).commit()
        val activity = open(TestActivity::class.java).get()
        val fragment = ConnectedAppFragment.getInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val list = FragmentConnectedAppBinding.bind(fragment.requireView()).rvConnectedApp
        // A fixed measure and layout makes the list create its row views, which the test then
        // reads as children.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Switches and checkboxes are CompoundButtons, which extend TextView, so they are filtered
        // out to keep only the row labels.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it is TextView && it !is CompoundButton }.map { it as TextView }
        assertEquals(listOf("Google Fit  ·  Connected", "Fitbit  ·  Connect"), rows.map { it.text.toString() })

        rows[0].performClick()
        idle()
        // single() fails the test if the tap opened no dialog or more than one.
        val popup = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (popup.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(GoogleFitApi.isConnected())
    }
}
