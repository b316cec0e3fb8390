/*
 * Styles a determinate horizontal ProgressBar, taking its default style from the platform's
 * horizontal progress attribute. Progress and track tints come from theme colours or from
 * overrides.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme

/**
 * The app's horizontal progress bar, coloured with the progress and track colours of a style.
 */
class FDProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = false
    }

    /**
     * Colours the bar for [theme]; [tint] (or [color]) replaces the progress colour unless the
     * theme uses one common tint, and [track] replaces the track colour.
     */
    fun setup(theme: Theme.Style? = null, tint: Int? = null, track: Int? = null, color: Int? = null) {
        // tint is preferred over color when both are given; the chosen one, or null, goes to
        // Colors.progress together with the theme.
        progressTintList = ColorStateList.valueOf(Colors.progress(theme, tint ?: color))
        progressBackgroundTintList = ColorStateList.valueOf(track ?: Colors.track(theme))
    }
}
