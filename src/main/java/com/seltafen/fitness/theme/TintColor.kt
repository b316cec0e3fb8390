/*
 * Pairs light and dark colors, and color returns the one for Theme.style.
 */
package com.seltafen.fitness.theme

data class TintColor(val light: Int, val dark: Int) {

    val color: Int get() = color(Theme.style)

    fun color(style: Theme.Style): Int {
        return if (style == Theme.Style.Light) light else dark
    }
}
