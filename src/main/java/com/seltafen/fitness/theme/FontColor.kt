/*
 * Each role's colour is looked up on every read, never stored, so it follows palette changes.
 */
package com.seltafen.fitness.theme

/** The text colours by role, read in the current style. */
enum class FontColor {
    Primary, Dark, Gray;

    val color: Int
        get() = when (this) {
            Primary -> Colors.fg.primary
            Dark -> Colors.fg.dark
            Gray -> Colors.fg.gray
        }
}
