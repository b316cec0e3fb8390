package com.seltafen.fitness.ui.helper

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

interface KeyboardVisibilityListener {
    fun onKeyboardVisibilityChanged(keyboardVisible: Boolean)
}

/**
 * Tells a listener when the soft keyboard opens or closes: the window counts as covered by the
 * keyboard when less than 85% of the screen height is visible.
 */
object KeyboardVisibilityDetector {

    fun setKeyboardVisibilityListener(activity: Activity, listener: KeyboardVisibilityListener) {
        val root = activity.window?.decorView ?: return
        var wasVisible = false
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
                val height = root.rootView.height
                val open = height > 0 && visible.height() < height * 0.85
                if (open != wasVisible) {
                    wasVisible = open
                    listener.onKeyboardVisibilityChanged(open)
                }
            }
        })
    }
}
