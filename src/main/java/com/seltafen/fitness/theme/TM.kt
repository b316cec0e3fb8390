/*
 * Keeps the theme configs loaded from AppPreference and rebuilds every theme-dependent object from
 * them. Creating the object ends in reset, which rebuilds trainerThemeConfig and appThemeConfig
 * from stored preferences, hands both to Theme, then recreates the font, color and gradient
 * configs and resets the appearance objects.
 */
package com.seltafen.fitness.theme

import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.KoinComponent
import org.koin.core.inject

object TM : KoinComponent {

    /**
     * Resolved lazily through Koin on first use, which happens inside init, so Koin must be
     * started before TM is first accessed.
     */
    private val prefs: AppPreference by inject()

    var appThemeConfig: ThemeConfig? = null
    var trainerThemeConfig: ThemeConfig? = null
    var fontConfig: FontConfig = FontConfig()
    var colorConfig = ColorConfig()
    var gradientConfig = GradientConfig()

    init {
        prefs.getTrainerThemeConfig()?.let {
            trainerThemeConfig = ThemeConfig(it, prefs.getSelectedThemeConfig())
        }
        prefs.getAppThemeConfig()?.let {
            val colors = it["colors"] as? Map<String, String>
            val gradient = it["gradient"] as? Map<String, Any>
            val themeConfig = if (colors != null && gradient != null) {
                ThemeConfig(
                    colors,
                    gradient
                )
            } else null
            themeConfig?.let { tc ->
                trainerThemeConfig = tc
            }
        }

        reset()
    }

    fun initialize() {
    }

    fun reset() {
        trainerThemeConfig = null
        dump("TM Reset called " + prefs.getTrainerThemeConfig())
        prefs.getTrainerThemeConfig()?.let {
            trainerThemeConfig = ThemeConfig(it, prefs.getSelectedThemeConfig())
        }

        // Unlike the trainer config, appThemeConfig is not cleared first, so a missing or
        // incomplete stored app theme keeps the previous value.
        prefs.getAppThemeConfig()?.let {
            // These casts only check that each entry is a Map; key and value types are erased and
            // not checked. Both entries must be present for a config to be built.
            val colors = it["colors"] as? Map<String, String>
            val gradient = it["gradient"] as? Map<String, Any>
            val themeConfig = if (colors != null && gradient != null) {
                ThemeConfig(
                    colors,
                    gradient
                )
            } else null
            themeConfig?.let { tc ->
                appThemeConfig = tc
            }
        }

        Theme.reset(trainerThemeConfig, appThemeConfig)
        // The AllYou template gets the title variant; every other template gets a plain
        // FontConfig().
        fontConfig = if (Theme.template == ThemeConfig.Template.AllYou) {
            FontConfig(true)
        } else {
            FontConfig()
        }
        colorConfig = ColorConfig()
        gradientConfig = GradientConfig()
        // Appearance objects are reset last, after Theme and the new configs are in place.
        Appearance.reset()
        CalendarAppearance.reset()
        ButtonAppearance.reset()
        WorkoutAppearance.reset()
        Shadows.reset()
    }
}
