/*
 * Checks the share screen. A SocialShareInfo extra becomes a line of text in the first child of a
 * linear layout. The button beside it starts a chooser that wraps a send intent with that text.
 * Without the extra, the activity finishes at once.
 */
package com.seltafen.fitness.ui.workout.socialshare

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SocialShareActivityTest : AppTestBase() {

    @Test
    fun finishedWorkoutTotalsAreSharedAsText() {
        // The 2400 seconds show as 40 min and the 310 as calories.
        val info = SocialShareInfo("Upper body strength", "Maya", 2400, 310, 160, 128, 0.0, null, null)
        val intent = intent(SocialShareActivity::class.java).putExtra("share_info", info)
        val activity = open(SocialShareActivity::class.java, intent).get()
        val layout = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        val text = (layout.getChildAt(0) as TextView).text.toString()
        assertEquals("I finished Upper body strength: 40 min, 310 cal. Coached by Maya.", text)

        (layout.getChildAt(1) as Button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("310 cal"))
    }

    @Test
    fun withoutTotalsTheScreenCloses() {
        val activity = open(SocialShareActivity::class.java).get()
        // No share_info extra was given, so the activity must already be finishing.
        assertTrue(activity.isFinishing)
    }
}
