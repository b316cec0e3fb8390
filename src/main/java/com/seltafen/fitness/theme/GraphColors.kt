/*
 * Holds the chart colors as companion vars computed once, when the companion is first initialised,
 * from the theme state and GradientConfig.foreground at that moment. Later theme changes reach
 * them only if the vars are reassigned.
 */
package com.seltafen.fitness.theme

class GraphColors {

    companion object {

        /**
         * When tintOnColoredBg is set, the accent primary is used, otherwise the foreground
         * primary, both for the gradient foreground style.
         */
        private var base: Int =
            if (Theme.layout.tintOnColoredBg) Colors.primary(GradientConfig.foreground)
            else Colors.fg.primary(GradientConfig.foreground)

        /**
         * Water fills always derive from the foreground primary, ignoring tintOnColoredBg.
         */
        private var waterBase: Int = Colors.fg.primary(GradientConfig.foreground)

        /**
         * Bars, lines and combined bars are all variants of base, passed through withAlpha with
         * different fractions.
         */
        var barHeavy: Int = base
        var barLight: Int = base.withAlpha(0.5f)
        var lineHeavy: Int = base.withAlpha(0.4f)
        var lineLight: Int = base.withAlpha(0.15f)
        var lineStroke: Int = base
        var goalOutline: Int = Colors.fg.primary(GradientConfig.foreground)
        var progressImage: Int =
            if (Theme.layout.tintOnColoredBg) Colors.primary(GradientConfig.foreground)
            else Colors.fg.primaryOpacity2(GradientConfig.foreground)
        var combinedBarHeavy: Int = base.withAlpha(0.7f)
        var combinedBarLight: Int = base.withAlpha(0.4f)
        var filledWaterHeavy: Int = waterBase.withAlpha(0.3f)
        /**
         * This value is passed through withAlpha with a fraction of 0f.
         */
        var filledWaterLight: Int = waterBase.withAlpha(0f)
        var filledWaterOffset: Int = waterBase.withAlpha(0.3f)
    }
}
