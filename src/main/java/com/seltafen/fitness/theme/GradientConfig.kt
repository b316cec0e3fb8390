/*
 * Resolves the gradient for each app section (workout, meal, activity, water, measurement) from
 * the current trainer's theme gradients first, then from the app config's gradients, and otherwise
 * yields an empty GradientColor. Lookup keys depend on Theme.style and Theme.commonGradient, and
 * every getter re-reads the repositories on each access. The companion also derives which
 * foreground style sits on top of the gradients.
 */
package com.seltafen.fitness.theme

import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.IAppConfigRepo
import com.seltafen.repository.platform.data.domain.config.theme.GradientColor
import com.seltafen.repository.platform.data.domain.config.theme.ThemeValues
import com.seltafen.repository.platform.data.domain.trainer.TrainerManager

class GradientConfig {

    /**
     * Appends "Dark" in dark style, so "wo" becomes "woDark"; light style uses the bare key.
     */
    private fun getKey(key: String) = if (Theme.style == Theme.Style.Dark) "${key}Dark" else key

    val none = GradientColor()

    // Trainer gradients take precedence over the app config ones
    val workout: GradientColor
        get() = trainer?.let {
            // With commonGradient set, the trainer map is read at "common" (or "commonDark") for
            // every section, while the app fallback still uses the section key. A trainer map that
            // lacks the key gives null and falls through to the app map.
            it[if (Theme.commonGradient) getKey("common") else getKey("wo")]
        } ?: app?.get(getKey("wo")) ?: GradientColor()

    val meal: GradientColor
        get() = trainer?.let {
            it[if (Theme.commonGradient) getKey("common") else getKey("ml")]
        } ?: app?.get(getKey("ml")) ?: GradientColor()

    val activity: GradientColor
        get() = trainer?.let {
            it[if (Theme.commonGradient) getKey("common") else getKey("healthKit")]
        } ?: app?.get(getKey("healthKit")) ?: GradientColor()

    val water: GradientColor
        get() = trainer?.let {
            it[if (Theme.commonGradient) getKey("common") else getKey("water")]
        } ?: app?.get(getKey("water")) ?: GradientColor()

    val measurement: GradientColor
        get() = trainer?.let {
            it[if (Theme.commonGradient) getKey("common") else getKey("measurement")]
        } ?: app?.get(getKey("measurement")) ?: GradientColor()

    companion object {

        // Both maps are fetched fresh on each access, so they follow trainer or config changes
        // without caching.
        val app: Map<String, GradientColor>?
            get() = Repo.get<IAppConfigRepo>().getAppConfig()?.theme()?.gradients?.map

        val trainer: Map<String, GradientColor>?
            get() = TrainerManager.getTrainer()?.theme()?.gradients?.map

        // A trainer gradientFg that matches neither DARK nor LIGHT keeps the current Theme.style.
        // With no trainer, theme or gradientFg, the result is Dark.
        val foreground: Theme.Style
            get() = TrainerManager.getTrainer()?.theme()?.gradientFg?.let {
                when (it) {
                    ThemeValues.DARK.value -> Theme.Style.Dark
                    ThemeValues.LIGHT.value -> Theme.Style.Light
                    else -> Theme.style
                }
            } ?: Theme.Style.Dark

        // Always the opposite of foreground, for content that must contrast with it.
        val foregroundInverted: Theme.Style
            get() = when (foreground) {
                Theme.Style.Light -> Theme.Style.Dark
                Theme.Style.Dark -> Theme.Style.Light
            }
    }
}
