package com.seltafen.fitness.theme

import android.graphics.Typeface

/**
 * A resolved font: a [Typeface] plus its [size] and styling flags.
 *
 * The `with*` helpers return a modified copy so call sites can adjust a font inline.
 */
data class FDFont(
    val typeface: Typeface,
    val size: Float,
    val monospaced: Boolean = false,
    val forcedPx: Boolean = false
) {
    /** Same size, different face; the flags fall back to their defaults. */
    fun withFace(face: FontFace) = face.font(size)

    /** Same typeface, size shifted by [delta]. */
    fun withSize(delta: Float) = copy(size = size + delta)

    /**
     * Same typeface, size scaled by [factor], and marked [forcedPx].
     */
    fun withSizeFactor(factor: Float) = copy(size = size * factor, forcedPx = true)

    /** Same font, flagged as monospaced. */
    fun monospaced() = copy(monospaced = true)
}
