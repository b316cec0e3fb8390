/*
 * Wraps FlexboxLayoutManager's layout pass in a catch for IndexOutOfBoundsException and logs the
 * message with dumpError instead of crashing.
 */
package com.seltafen.fitness.views

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.seltafen.fitness.support.utils.dumpError

/**
 * A flexbox layout manager that survives the list changing under it during a layout pass: that
 * pass is dropped and the next one lays out the new items.
 */
class SafeFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Only this exception is caught; any other failure of the layout pass still
            // propagates.
            dumpError("Flexbox layout skipped: ${e.message}")
        }
    }
}
