/*
 * Converts dp to pixels using the system display density, rounding half up. At density 2.75,
 * 10.toPx gives 28.
 */
package com.seltafen.fitness.ui.sequencelayout

import android.content.res.Resources

/** [dp] in pixels of this screen. */
fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Int.toPx: Int
    get() = toPx(this)
