/*
 * Colour helpers over packed ARGB ints: withAlpha clamps alpha to 0–1 and scales it to 0–255 with
 * rounding, so 0.5 gives 128, while red, green and blue are kept.
 */
package com.seltafen.fitness.theme

import android.graphics.Color
import kotlin.math.roundToInt

/** The colour with its alpha set to [alpha] (0 to 1). */
fun Int.withAlpha(alpha: Float): Int =
    Color.argb((alpha.coerceIn(0f, 1f) * 255).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

/**
 * Java name for the same call, with the colour passed as a parameter.
 */
@JvmName("withAlphaOf")
fun withAlpha(color: Int, alpha: Float): Int = color.withAlpha(alpha)

/** The background of the workout screens in the dark style. */
fun workoutDarkBg(): Int = Colors.bg.workout(Theme.Style.Dark)

/** The gradient config in use: the one [TM] last built. */
fun GradientConfig.Companion.current(): GradientConfig = TM.gradientConfig

