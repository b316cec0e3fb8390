package com.seltafen.fitness.theme

import android.graphics.Color

/**
 * The app colours, light and dark, each of which the trainer's theme (or the app's) may replace
 * by key: the group and name ("bgCard", "fgPrimary", "primary"), with a "Dark" suffix for the dark
 * style. A colour read without a style follows [Theme.style].
 */
class ColorConfig {

    private val trainerColors: Map<String, Int?>? = TM.trainerThemeConfig?.colors?.map
    private val appColors: Map<String, Int?>? = TM.appThemeConfig?.colors?.map

    internal fun color(key: String, light: String, dark: String, style: Theme.Style?): Int {
        val isDark = (style ?: Theme.style) == Theme.Style.Dark
        val name = if (isDark) "${key}Dark" else key
        return trainerColors?.get(name) ?: appColors?.get(name) ?: Color.parseColor(if (isDark) dark else light)
    }

    internal fun tint(key: String, light: String, dark: String) =
        TintColor(color(key, light, dark, Theme.Style.Light), color(key, light, dark, Theme.Style.Dark))

    inner class Common {
        fun primary(style: Theme.Style? = null): Int = color("primary", "#FF2F80ED", "#FF5B9BF2", style)
        val primary: Int get() = primary(null)
        fun primaryFg(style: Theme.Style? = null): Int = color("primaryFg", "#FFFFFFFF", "#FFFFFFFF", style)
        val primaryFg: Int get() = primaryFg(null)
        fun toolbar(style: Theme.Style? = null): Int = color("toolbar", "#FF1C1C1E", "#FFFFFFFF", style)
        val toolbar: Int get() = toolbar(null)
        fun iconTint(style: Theme.Style? = null): Int = color("iconTint", "#FF2F80ED", "#FF5B9BF2", style)
        val iconTint: Int get() = iconTint(null)
        fun iconTintProminent(style: Theme.Style? = null): Int = color("iconTintProminent", "#FF1A5FBF", "#FF8AB8F7", style)
        val iconTintProminent: Int get() = iconTintProminent(null)
        /** The primary colour of the light style, whatever the current style. */
        val rawPrimary: Int get() = primary(Theme.Style.Light)
    }

    inner class Bg {
        fun default(style: Theme.Style? = null): Int = color("bgDefault", "#FFFFFFFF", "#FF000000", style)
        val default: Int get() = default(null)
        fun primary(style: Theme.Style? = null): Int = color("bgPrimary", "#FFFFFFFF", "#FF121212", style)
        val primary: Int get() = primary(null)
        fun secondary(style: Theme.Style? = null): Int = color("bgSecondary", "#FFF4F5F7", "#FF1C1C1E", style)
        val secondary: Int get() = secondary(null)
        fun offPrimary(style: Theme.Style? = null): Int = color("bgOffPrimary", "#FFF7F7F9", "#FF1A1A1C", style)
        val offPrimary: Int get() = offPrimary(null)
        fun translucent(style: Theme.Style? = null): Int = color("bgTranslucent", "#14000000", "#29FFFFFF", style)
        val translucent: Int get() = translucent(null)
        fun translucentGray(style: Theme.Style? = null): Int = color("bgTranslucentGray", "#1F8E8E93", "#338E8E93", style)
        val translucentGray: Int get() = translucentGray(null)
        fun card(style: Theme.Style? = null): Int = color("bgCard", "#FFFFFFFF", "#FF1C1C1E", style)
        val card: Int get() = card(null)
        fun popup(style: Theme.Style? = null): Int = color("bgPopup", "#FFFFFFFF", "#FF2C2C2E", style)
        val popup: Int get() = popup(null)
        fun separator(style: Theme.Style? = null): Int = color("bgSeparator", "#FFE5E5EA", "#FF38383A", style)
        val separator: Int get() = separator(null)
        fun toolbar(style: Theme.Style? = null): Int = color("bgToolbar", "#FFFFFFFF", "#FF121212", style)
        val toolbar: Int get() = toolbar(null)
        fun toolbarElevated(style: Theme.Style? = null): Int = color("bgToolbarElevated", "#FFFFFFFF", "#FF1C1C1E", style)
        val toolbarElevated: Int get() = toolbarElevated(null)
        fun workout(style: Theme.Style? = null): Int = color("bgWorkout", "#FFF4F5F7", "#FF000000", style)
        val workout: Int get() = workout(null)
        fun offWorkout(style: Theme.Style? = null): Int = color("bgOffWorkout", "#FFFFFFFF", "#FF1C1C1E", style)
        val offWorkout: Int get() = offWorkout(null)
        fun onCardDark(style: Theme.Style? = null): Int = color("bgOnCardDark", "#FF2C2C2E", "#FF2C2C2E", style)
        val onCardDark: Int get() = onCardDark(null)
        fun cell(style: Theme.Style? = null): Int = color("bgCell", "#FFFFFFFF", "#FF1C1C1E", style)
        val cell: Int get() = cell(null)
        fun profileHeader(style: Theme.Style? = null): Int = color("bgProfileHeader", "#FFF4F5F7", "#FF1C1C1E", style)
        val profileHeader: Int get() = profileHeader(null)
        fun mediaDetailBg(style: Theme.Style? = null): Int = color("bgMediaDetailBg", "#FF000000", "#FF000000", style)
        val mediaDetailBg: Int get() = mediaDetailBg(null)
    }

    inner class Fg {
        fun primary(style: Theme.Style? = null): Int = color("fgPrimary", "#FF111111", "#FFFFFFFF", style)
        val primary: Int get() = primary(null)
        fun dark(style: Theme.Style? = null): Int = color("fgDark", "#FF3A3A3C", "#FFD1D1D6", style)
        val dark: Int get() = dark(null)
        fun gray(style: Theme.Style? = null): Int = color("fgGray", "#FF8E8E93", "#FF98989F", style)
        val gray: Int get() = gray(null)
        fun light(style: Theme.Style? = null): Int = color("fgLight", "#FFC7C7CC", "#FF636366", style)
        val light: Int get() = light(null)
        fun primaryOpacity1(style: Theme.Style? = null): Int = color("fgPrimaryOpacity1", "#CC111111", "#CCFFFFFF", style)
        val primaryOpacity1: Int get() = primaryOpacity1(null)
        fun primaryOpacity2(style: Theme.Style? = null): Int = color("fgPrimaryOpacity2", "#99111111", "#99FFFFFF", style)
        val primaryOpacity2: Int get() = primaryOpacity2(null)
        fun primaryOpacity3(style: Theme.Style? = null): Int = color("fgPrimaryOpacity3", "#4D111111", "#4DFFFFFF", style)
        val primaryOpacity3: Int get() = primaryOpacity3(null)
        val rawGray: TintColor get() = tint("fgGray", "#FF8E8E93", "#FF98989F")
    }

    inner class Strokes {
        fun regular(style: Theme.Style? = null): Int = color("strokesRegular", "#FFE5E5EA", "#FF38383A", style)
        val regular: Int get() = regular(null)
        fun prominent(style: Theme.Style? = null): Int = color("strokesProminent", "#FFC7C7CC", "#FF48484A", style)
        val prominent: Int get() = prominent(null)
        fun toolbar(style: Theme.Style? = null): Int = color("strokesToolbar", "#FFE5E5EA", "#FF38383A", style)
        val toolbar: Int get() = toolbar(null)
    }

    inner class Bar {
        fun progress(style: Theme.Style? = null): Int = color("barProgress", "#FF2F80ED", "#FF5B9BF2", style)
        val progress: Int get() = progress(null)
        fun dot(style: Theme.Style? = null): Int = color("barDot", "#FF2F80ED", "#FF5B9BF2", style)
        val dot: Int get() = dot(null)
        fun line(style: Theme.Style? = null): Int = color("barLine", "#FF2F80ED", "#FF5B9BF2", style)
        val line: Int get() = line(null)
        fun track(style: Theme.Style? = null): Int = color("barTrack", "#FFE5E5EA", "#FF38383A", style)
        val track: Int get() = track(null)
    }

    inner class Tints {
        val workout: Int get() = color("tintWorkout", "#FFFF6B35", "#FFFF8A5C", null)
        val meal: Int get() = color("tintMeal", "#FF34C759", "#FF30D158", null)
        val calendar: Int get() = color("tintCalendar", "#FF5856D6", "#FF7D7AFF", null)
        val water: Int get() = color("tintWater", "#FF32ADE6", "#FF64D2FF", null)
        val activity: Int get() = color("tintActivity", "#FFFF2D55", "#FFFF375F", null)
        val bestValue: Int get() = color("tintBestValue", "#FFFF9500", "#FFFF9F0A", null)
        val affirmativeAccent: Int get() = color("tintAffirmativeAccent", "#FF34C759", "#FF30D158", null)
    }

    val common = Common()
    val bg = Bg()
    val fg = Fg()
    val strokes = Strokes()
    val bar = Bar()
    val tints = Tints()

    val green get() = tint("green", "#FF34C759", "#FF30D158")
    val yellow get() = tint("yellow", "#FFFFCC00", "#FFFFD60A")
    val red get() = tint("red", "#FFFF3B30", "#FFFF453A")
    val blue get() = tint("blue", "#FF007AFF", "#FF0A84FF")
    val purple get() = tint("purple", "#FFAF52DE", "#FFBF5AF2")
    val yellowFlash: Int get() = color("yellowFlash", "#FFFFE066", "#FFFFE066", null)
    val badge: Int get() = color("badge", "#FFFF3B30", "#FFFF453A", null)

    companion object
}

/** The colour config in use: the one [TM] last built. */
fun current(config: ColorConfig.Companion): ColorConfig = TM.colorConfig

/** The colour of this tint for the current style. */
val TintColor.color: Int get() = color(Theme.style)
