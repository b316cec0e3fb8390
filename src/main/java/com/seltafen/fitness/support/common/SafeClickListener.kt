/*
 * A click listener that drops taps arriving too soon after the last accepted one.
 */
package com.seltafen.fitness.support.common

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one is more than [interval] ms old, so a double tap
 * does not act twice.
 */
class SafeClickListener(
    private val interval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    constructor(onSafeClick: (View) -> Unit) : this(1000, onSafeClick)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet; rejected taps leave the time unchanged, so with 1000 ms a tap
        // at 5000 passes, one at 5600 is dropped and one at 6000 passes.
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}
