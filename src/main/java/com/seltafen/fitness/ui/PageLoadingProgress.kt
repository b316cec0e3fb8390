/*
 * Overlay attached to and removed from an activity's content view: showFromActivity adds it full
 * size on top of the rest, and hideFromActivity detaches it.
 */
package com.seltafen.fitness.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A full-screen overlay with a thin indeterminate bar at its top; while shown it takes every
 * touch, so nothing behind it can be used.
 */
open class PageLoadingProgress(context: Context) : FrameLayout(context) {

    init {
        // Clickable and focusable, so taps and key focus stop at the overlay.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        // Alpha 40 of 255 gives a faint black dim.
        setBackgroundColor(Color.argb(40, 0, 0, 0))
        // Called from init, so overrides must not use state of their own class.
        addView(createProgress(context))
    }

    protected open fun createProgress(context: Context): ProgressBar =
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            isIndeterminate = true
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP)
        }

    fun showFromActivity(activity: Activity) {
        // If it is already attached there is nothing to do, since a view can't be added to a
        // second parent.
        if (parent != null) return
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(
            this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun hideFromActivity(activity: Activity) {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun isVisible(activity: Activity): Boolean =
        parent != null && parent == activity.findViewById<ViewGroup>(android.R.id.content)
}
