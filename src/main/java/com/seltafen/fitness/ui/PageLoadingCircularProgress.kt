/*
 * Overrides only the progress view that the base overlay adds, giving an indeterminate spinner,
 * wrap-sized and centred.
 */
package com.seltafen.fitness.ui

import android.content.Context
import android.view.Gravity
import android.widget.ProgressBar

/**
 * The page loader with a spinner in the middle of the screen instead of a bar.
 */
class PageLoadingCircularProgress(context: Context) : PageLoadingProgress(context) {

    override fun createProgress(context: Context): ProgressBar =
        ProgressBar(context).apply {
            // Uses only its parameter, because the base constructor calls it before this class's
            // initialisers run.
            isIndeterminate = true
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
}
