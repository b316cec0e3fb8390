/*
 * Exposes the active color config's groups and colors as getters that call current(ColorConfig)
 * again on every access, so callers always read whichever config is active at that moment and
 * nothing is cached. Flat accessors forward into the sub-groups (common, fg, bg, tints, bar). The
 * progress and connector helpers choose between a caller tint and the bar colors according to
 * Theme.commonTint.
 */
package com.seltafen.fitness.theme

import android.graphics.Color

/**
 * Shortcut accessors for the colors of the active [ColorConfig].
 */
object Colors {

    /**
     * A getter rather than a stored value, so a config switch is seen by the very next read of any
     * accessor.
     */
    private val cc get() = current(ColorConfig)

    private val bar get() = cc.bar
    val common get() = cc.common
    val strokes get() = cc.strokes
    val tints get() = cc.tints
    val bg get() = cc.bg

    val fg get() = cc.fg

    val green get() = cc.green.color
    val yellow get() = cc.yellow.color
    val red get() = cc.red.color
    val blue get() = cc.blue.color
    val purple get() = cc.purple.color
    val yellowFlash get() = cc.yellowFlash
    val blurringOpacityColor get() = withAlpha(Color.BLACK, Theme.overlayOpacity)
    /**
     * The function forms pass a style to the group; the property forms below return the group's
     * member itself.
     */
    fun input(theme: Theme.Style): Int = fg.primary(theme)
    fun primary(theme: Theme.Style?): Int = common.primary(theme)
    fun primaryFg(theme: Theme.Style?): Int = common.primaryFg(theme)
    fun toolbar(theme: Theme.Style?): Int = common.toolbar(theme)
    fun iconTint(theme: Theme.Style?): Int = common.iconTint(theme)
    fun iconTintProminent(theme: Theme.Style?): Int =
        common.iconTintProminent(theme)

    val input get() = fg.primary
    val primary get() = common.primary
    val primaryFg get() = common.primaryFg
    val toolbar get() = common.toolbar
    val iconTint get() = common.iconTint
    val iconTintProminent get() = common.iconTintProminent

    val badge get() = cc.badge
    val bgTint get() = bg.translucent

    val switchTint get() = tints.affirmativeAccent

    // Bar colors delegate to [bar]; a caller-supplied [tint] wins only while
    // [Theme.commonTint] is off.
    fun progress(theme: Theme.Style? = null, tint: Int? = null): Int =
        if (!Theme.commonTint && tint != null) tint
        else bar.progress(theme)

    /**
     * Same rule as progress: with commonTint off, a non-null tint is returned as is; otherwise the
     * bar's dot color.
     */
    fun connectorDot(theme: Theme.Style? = null, tint: Int? = null): Int =
        if (!Theme.commonTint && tint != null) tint
        else bar.dot(theme)

    /**
     * With commonTint off the line takes the track color, so connector lines match the track.
     */
    fun connectorLine(theme: Theme.Style? = null): Int =
        if (Theme.commonTint) bar.line(theme) else bar.track(theme)

    fun track(theme: Theme.Style? = null): Int = bar.track(theme)

    /**
     * Darkness is one minus the weighted luma (0.299 R, 0.587 G, 0.114 B) over 255, and 0.5 counts
     * as dark. Pure red gives luma 76.2 and darkness 0.70, so it is dark; gray 128 gives darkness
     * 0.498, so it is not.
     */
    fun isColorDark(color: Int): Boolean {
        val darkness =
            1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) /
                    255
        return darkness >= 0.5
    }
}
