/*
 * Holds app-wide appearance settings as mutable companion state that reset overwrites from a
 * trainer ThemeConfig, so readers such as TintColor see the last stored values. Thick separator
 * widths follow the device density scale, while the other sizes and opacities are fixed.
 */
package com.seltafen.fitness.theme

import com.seltafen.fitness.support.utils.DeviceUtil
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.KoinComponent
import org.koin.core.inject

class Theme : KoinComponent {

    val prefs: AppPreference by inject()

    enum class Style {
        Light,
        Dark
    }

    companion object {
        /**
         * A density scale of 2 or lower gives 1 and anything above gives 2, so a scale of 3 gives
         * 2.
         */
        fun getSepWidthThick() = if (DeviceUtil.getDeviceDensityQualifier().scale <= 2) 1 else 2

        fun getSepWidthSuperThick(): Int {
            val scale = DeviceUtil.getDeviceDensityQualifier().scale
            // Only exact matches count: 1.5 gives 2, 2 gives 3, 3 gives 4, and any other scale
            // from 2 up, such as 2.5, gives 6.
            return if (scale < 2) 2 else if (scale == 2f) 3 else if (scale == 3f) 4 else 6
        }

        var style = Style.Light
        var commonTint: Boolean = false
        var commonGradient: Boolean = false
        var toolbarImage: String? = null

        /**
         * The getter is renamed to avoid a JVM clash with getSepWidthSuperThick(), and it is
         * recomputed on each read.
         */
        @get:JvmName("sepWidthSuperThickValue")
        val sepWidthSuperThick get() = getSepWidthSuperThick()
        var sepWidth = 2
        var sepWidthSection = 5
        var sectionSeparatorHeader: Int = 4
        var sectionSeparatorInbetween: Int = 3
        var sectionSeparatorInbetweenThin: Int = 1

        val tintColorOpacity = 0.08f
        var template: ThemeConfig.Template = ThemeConfig.Template.Default
        var layout = ThemeConfig.Layout()

        val overlayOpacity = 0.8f
        val overlayOpacityLight = 0.5f
        val overlayOpacityExtraLight = 0.3f
        val mainSectionPadding: Float = 44f
        val mainScrollEdgesPadding: Float = 30f

        /**
         * A null config or null fields fall back to the defaults. Only the exact string dark
         * selects Dark, and style is set first so the toolbar image matches it.
         */
        fun reset(trainerConfig: ThemeConfig?, platformConfig: ThemeConfig?) {
            style =
                if (trainerConfig?.appearance == "dark") Style.Dark else Style.Light

            commonTint = trainerConfig?.commonTint ?: false
            commonGradient = trainerConfig?.commonGradient ?: false
            template = trainerConfig?.template ?: ThemeConfig.Template.Default
            layout = trainerConfig?.layout ?: ThemeConfig.Layout()
            toolbarImage = if (style == Style.Dark) {
                trainerConfig?.images?.toolbarImageDark
            } else {
                trainerConfig?.images?.toolbarImage
            }

            workoutTheme =
                if (trainerConfig?.woAppreance == "dark") Style.Dark else Style.Light
        }

        var workoutTheme: Style = Style.Dark
    }
}
