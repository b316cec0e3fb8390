/*
 * Stroke widths that changeProgressThickness converts from dp to pixels.
 */
package com.seltafen.fitness.ui

/** The stroke of a circular progress, in dp. */
enum class ProgressBarThickness(val dp: Float) {
    THIN(4f),
    REGULAR(8f)
}
