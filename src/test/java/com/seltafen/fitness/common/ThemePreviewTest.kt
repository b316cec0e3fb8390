/*
 * Checks that the trainer's theme reaches a styled button: the test sets a trainer theme config on
 * the global TM object, builds TestActivity and reads the primary button's title and background
 * colour. Because TM is global, the @After method puts back the default theme so later tests start
 * unthemed.
 */
package com.seltafen.fitness.common

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import com.seltafen.fitness.R
import com.seltafen.fitness.theme.ColorConfig
import com.seltafen.fitness.theme.TM
import com.seltafen.fitness.views.FDButton
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemePreviewTest {

    /**
     * TM is shared across tests, so the trainer theme and colour config set here would otherwise
     * leak into every later test.
     */
    @After
    fun dropTrainerTheme() {
        TM.trainerThemeConfig = null
        TM.colorConfig = ColorConfig()
    }

    @Test
    fun previewButtonTakesTheTrainersPrimaryColour() {
        // The config is rebuilt right after the trainer theme is set, in the same pair of steps
        // the teardown uses.
        TM.trainerThemeConfig = ThemeConfig(mapOf("colors" to mapOf("primary" to "FF00AA00")))
        TM.colorConfig = ColorConfig()

        // setup() runs the activity through create, start and resume; the idle then runs what the
        // main looper still holds.
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val button = activity.findViewById<FDButton>(R.id.fdButtonPrimary)!!
        assertEquals("Save", button.title.toString())
        // The background's default colour must be the same eight hex digits the trainer theme gave
        // as its primary.
        assertEquals(0xFF00AA00.toInt(), (button.background as GradientDrawable).color!!.defaultColor)
    }
}
