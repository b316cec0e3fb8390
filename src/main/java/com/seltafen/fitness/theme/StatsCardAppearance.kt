/*
 * Produces the styled text runs and shared fonts, colors and sizes for stats cards and share
 * images. Each *Atts method pairs the text with a FontSpec built from Appearance.detail.info at a
 * fixed line spacing, applies one of the font properties, and picks a color from an optional
 * Theme.Style or else the global Theme.style. The companion holds constants, graph and share
 * styling, and a replaceable shared instance in current.
 */
package com.seltafen.fitness.theme

import android.util.Size

class StatsCardAppearance {
    /**
     * Creates a new FontSpec per call, narrowing the Double spacing to Float; each caller then
     * applies its own font with withFont.
     */
    private fun paraStyle(lineSpacing: Double): FontSpec {
        return FontSpec(Appearance.detail.info, lineSpacing.toFloat())
    }

    /**
     * Fonts are read from Font once, at construction; assigning a new instance to current is what
     * reads them again.
     */
    val numberFont: FDFont = Font.number.xl
    val unitFont: FDFont = Font.number.xlUnit
    val unitSmallFont: FDFont = Font.number.lgUnit
    val numberSmallFont: FDFont = Font.number.md
    val subtitleFont: FDFont = Font.body.info.font
    val subtitleFontHeavy: FDFont = Font.body.infoHeavy.font
    val infoFont: FDFont = Font.body.infoSmall.font
    val infoHeavyFont: FDFont = Font.body.infoHeavySmall.font
    val cardTitleFont: FontSpec = Font.body.mediumHeavy
    val sectionTitleFont: FontSpec = Font.title.bh18
    val subNumberFont: FDFont = Font.number.md2
    val subUnitFont: FDFont = Font.number.mdUnit
    val noDataPlaceholder: FontSpec = Font.body.medium
    val tagFont: FontSpec = Font.title.cap11

    fun titleColor(style: Theme.Style? = null): Int {
        return Colors.fg.primary(style ?: Theme.style)
    }

    /**
     * A given style changes the color role, not just the palette: subtitleColor(null) gives
     * Colors.fg.dark(Theme.style), while subtitleColor(s) gives Colors.fg.primaryOpacity2(s).
     */
    fun subtitleColor(style: Theme.Style? = null): Int {
        return style?.let { Colors.fg.primaryOpacity2(it) } ?: Colors.fg.dark(Theme.style)
    }

    /**
     * Same rule as subtitleColor, with gray as the fallback role.
     */
    fun infoColor(style: Theme.Style? = null): Int {
        return style?.let { Colors.fg.primaryOpacity2(it) } ?: Colors.fg.gray(Theme.style)
    }

    /**
     * Main figures use lineSpacing 4.0; the sub* variants use subLineSpacing 6.0.
     */
    fun numberAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(lineSpacing).withFont(numberFont),
            titleColor(style)
        )
    }

    fun numberSmallAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(lineSpacing).withFont(numberSmallFont),
            titleColor(style)
        )
    }

    fun subTitleAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(subLineSpacing).withFont(subtitleFont),
            subtitleColor(style)
        )
    }

    fun subNumberAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(subLineSpacing).withFont(subNumberFont),
            titleColor(style)
        )
    }

    /**
     * Units use titleColor like the numbers, so a unit matches the color of its number for the
     * same style.
     */
    fun unitAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(text, paraStyle(lineSpacing).withFont(unitFont), titleColor(style))
    }

    fun unitSmallAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(lineSpacing).withFont(unitSmallFont),
            titleColor(style)
        )
    }

    fun subUnitAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text,
            paraStyle(subLineSpacing).withFont(subUnitFont),
            titleColor(style)
        )
    }

    /**
     * Info keeps lineSpacing 4.0, not 6.0, and falls back to gray.
     */
    fun infoAtts(text: CharSequence?, style: Theme.Style? = null): TextContent {
        return TextContent(
            text, paraStyle(lineSpacing).withFont(infoFont), infoColor(style)
        )
    }

    /**
     * Returns two runs in order, the value then its unit, both in Colors.fg.primary with no style
     * parameter.
     */
    fun macroNumberAtts(text: String, textInfo: String): List<TextContent> {
        return listOf(
            TextContent(
                text,
                paraStyle(lineSpacing).withFont(Font.number.md),
                Colors.fg.primary
            ),
            TextContent(
                textInfo,
                paraStyle(lineSpacing).withFont(macroUnitFont),
                Colors.fg.primary
            )
        )
    }

    fun macroPercentAtts(text: String): TextContent {
        return TextContent(text, paraStyle(lineSpacing).withFont(marcoPercentFont), Colors.fg.dark)
    }

    companion object {
        const val lineSpacing = 4.0
        const val subLineSpacing: Double = 6.0
        const val baseDimension: Double = 414.0
        const val shareImageSize: Double = 1920.0
        const val tagCorner = 8.0

        @Deprecated(message = "Removed from ios")
        const val tagOpacity = .08f

        val shareWorkoutImageSize = Size(1080, 1920)

        var current = StatsCardAppearance()

        /**
         * Companion values are computed once, when the class is first loaded, from the theme state
         * at that moment, so later theme resets do not change them; tintOnColoredBg switches the
         * graph base to Colors.primary.
         */
        val graphBaseColor: Int =
            if (Theme.layout.tintOnColoredBg) Colors.primary(GradientConfig.foreground) else Colors.fg.primary(
                GradientConfig.foreground
            )

        fun logsValueAtts(text: String): TextContent {
            return TextContent(text, Appearance.form.value, Colors.fg.primary)
        }

        fun logsUnitAtts(text: String): TextContent {
            return TextContent(text, Appearance.form.value, Colors.fg.primary)
        }

        fun inXDaysFont(): Pair<FDFont, FDFont> = Pair(Font.number.sm2, Font.number.mdUnit)

        /**
         * Always uses the dark palette whatever the current theme; the value and its label take
         * the first and second fonts of inXDaysFont.
         */
        fun compareInDaysAtts(text: String, textInfo: String): List<TextContent> {
            val fonts = inXDaysFont()
            return listOf(
                TextContent(
                    text, fonts.first, Colors.fg.primary(Theme.Style.Dark)
                ),
                TextContent(
                    textInfo,
                    fonts.second,
                    Colors.fg.primaryOpacity2(Theme.Style.Dark)
                )
            )
        }

        val shareImageSeparator: Int = Colors.fg.primary(GradientConfig.foreground)
        /**
         * A 15% opacity version of graphBaseColor, so it follows the same tint choice.
         */
        val gridLightLineColor = withAlpha(graphBaseColor, 0.15f)
        val gridLineColor: Int = Colors.fg.primaryOpacity3(GradientConfig.foreground)

        val graphLabelFont: FDFont = Font.title.cap10.font

        val graphLegendFont: FDFont = Font.body.infoHeavySmall.font

        val graphLabelColor: Int = Colors.fg.primaryOpacity3(GradientConfig.foreground)

        val compareChangeFont: FDFont = Font.number.sm

        val marcoPercentFont: FDFont = Font.number.sm2
        val macroUnitFont: FDFont = Font.number.mdUnit
        val macroNumberFontInHeader: FDFont = Font.number.md3

        val shareWorkoutNameFont: FDFont = Font.title.h20.font
        val shareWorkoutSubtitleFont: FDFont = Font.body.mediumHeavy.font
        val shareWorkoutAppNameFont: FDFont = Font.body.regular.font
    }
}
