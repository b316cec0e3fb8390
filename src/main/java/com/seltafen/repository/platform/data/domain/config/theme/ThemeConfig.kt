/*
 * Turns raw configuration maps into one theme description: appearance strings, tint and gradient
 * flags, parsed colours and gradients, a template choice, layout switches and toolbar images. One
 * constructor takes a colour map and a gradient map directly and fixes every other setting. The
 * other reads a single nested map and resolves "auto" appearances. The nested Layout and Images
 * classes each read their own sub-map. Only the mutable colors, gradients and appearance can
 * change after construction.
 */
package com.seltafen.repository.platform.data.domain.config.theme

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.stringify

class ThemeConfig {

    var appearance: String
    val woAppreance: String
    val gradientFg: String
    val commonTint: Boolean
    val commonGradient: Boolean
    var colors: Colors? = null
    var gradients: Gradients? = null
    val template: Template
    val layout: Layout
    val images: Images

    /**
     * Every setting except colours and gradients is fixed here, so colors and gradients are never
     * left null on this path.
     */
    constructor(cMap: Map<String, String>, gMap: Map<String, Any?>) {
        appearance = "light"
        woAppreance = "dark"
        gradientFg = "dark"
        commonTint = false
        commonGradient = false
        template = Template.Default
        layout = Layout()
        val cc = buildMap {
            // A "#" is put in front of each value before safeParse, so values here are expected
            // without a leading hash, e.g. "ff0000" is parsed as "#ff0000".
            cMap.forEach { key, value ->
                put(key, safeParse("#${value}"))
            }
        }
        colors = Colors(cc)
        gradients = Gradients.parse(gMap)
        images = Images(null)
    }

    /**
     * The order matters: appearance is resolved first, because the wo and fill values copy it when
     * they are set to auto.
     */
    constructor(map: Map<String, Any?>, selectedTheme: String? = null) {
        appearance =
            stringify(
                map["appearance"], ThemeValues.LIGHT.value
            ) ?: ThemeValues.LIGHT.value
        // If selectedTheme is null, appearance keeps the auto value itself.
        if (appearance == ThemeValues.AUTO.value) {
            selectedTheme?.let {
                appearance = it
            }
        }

        val wo =
            stringify(
                map["wo_appearance"], ThemeValues.DARK.value
            ) ?: ThemeValues.DARK.value
        // For example, appearance auto with selectedTheme "dark" and wo_appearance auto gives
        // woAppreance "dark".
        woAppreance = if (wo == ThemeValues.AUTO.value) appearance else wo
        val fill =
            stringify(
                map["fill_appearance"], ThemeValues.DARK.value
            ) ?: ThemeValues.DARK.value
        gradientFg = if (fill == ThemeValues.AUTO.value) appearance else fill
        commonTint = boolify(map["common_tint"], false) ?: false
        commonGradient = boolify(map["common_gradient"], false) ?: false
        (map["colors"] as? Map<String, Any?>)?.let { customColors ->
            val cc = buildMap {
                // Each value is cast to String, so a non-string colour value throws
                // ClassCastException and aborts construction. If "colors" is missing or not a map,
                // colors stays null.
                customColors.forEach { key, value ->
                    put(key, safeParse("#${value as String}"))
                }
            }
            colors = Colors(cc)
        }
        (map["gradient"] as? Map<String, Any?>)?.let {
            // gradients stays null when "gradient" is absent or not a map.
            gradients = Gradients.parse(it)
        }
        // Only the golu and silbe keys pick their own template. Any other string, or a missing
        // key, gives Default.
        template = when (stringify(map["template"], "default")) {
            Template.Silbe.key -> Template.Silbe
            Template.Golu.key -> Template.Golu
            else -> Template.Default
        }
        layout = (map["layout"] as? Map<String, Any?>)?.let {
            Layout(it)
        } ?: Layout()
        images = Images(map["images"] as? Map<String, Any?>)
    }

    /**
     * isLogoCentered is true only for Silbe.
     */
    sealed class Template(val key: String) {
        fun isLogoCentered(): Boolean = key == Silbe.key
        object Default : Template("default")
        object Golu : Template("golu")
        object Silbe : Template("silbe")
        object AllYou : Template("allyou")
    }

    class Layout {
        val lightBlurButton: Boolean
        val homeLogoEnabled: Boolean
        val exploreLogoEnabled: Boolean
        val showsProfileInExplore: Boolean
        val tintAllPayOptions: Boolean
        val tintOnColoredBg: Boolean
        val prominentSelectionPills: Boolean
        val cardShadow: Boolean
        val darkCardShadow: Boolean
        val cardCorner: Double?

        constructor() {
            lightBlurButton = false
            homeLogoEnabled = false
            exploreLogoEnabled = false
            showsProfileInExplore = false
            tintAllPayOptions = false
            tintOnColoredBg = false
            prominentSelectionPills = false
            // cardShadow is the only switch that defaults to true.
            cardShadow = true
            darkCardShadow = false
            cardCorner = null
        }

        /**
         * Each key that is missing or that the helper can't turn into a value falls back to the
         * matching field of a fresh no-argument Layout.
         */
        constructor(any: Map<String, Any?>) {
            val def = Layout()
            lightBlurButton = boolify(any["bb_light"], null) ?: def.lightBlurButton
            homeLogoEnabled = boolify(any["home_toolbar_logo"], null) ?: def.homeLogoEnabled
            exploreLogoEnabled = boolify(any["explore_toolbar_logo"], null) ?: def.exploreLogoEnabled
            showsProfileInExplore = boolify(any["profile_explore"], null) ?: def.showsProfileInExplore
            tintAllPayOptions = boolify(any["tint_all_pay_options"], null) ?: def.tintAllPayOptions
            tintOnColoredBg = boolify(any["tint_on_bg"], null) ?: def.tintOnColoredBg
            prominentSelectionPills = boolify(any["prominent_selection_pills"], null) ?: def.prominentSelectionPills
            cardShadow = boolify(any["cardShadow"], null) ?: def.cardShadow
            darkCardShadow = boolify(any["blackCardShadow"], null) ?: def.darkCardShadow
            // cardCorner stays null unless "cardCorner" yields a number.
            cardCorner = doublify(any["cardCorner"], null) ?: def.cardCorner
        }

    }

    class Images {
        val toolbarImage: String?
        val toolbarImageDark: String?


        constructor(any: Map<String, Any?>?) {
            // A null images map leaves both toolbar images null.
            toolbarImage = stringify(any?.get("toolbar"), null)
            toolbarImageDark = stringify(any?.get("toolbarDark"), null)
        }
    }
}
