/*
 * An ItemTouchHelper callback that allows only rightward swipes, never completes one, and draws
 * the row shifted by at most the limit. Crossing three quarters of the limit while the finger is
 * down arms a trigger. The reply is requested once the row is released.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.support.extension.dpToPixels

/**
 * Swipe a message to the right to reply to it: the row follows the finger up to a limit and
 * springs back; a swipe past the threshold asks for the reply view of that message.
 */
class MessageSwipeController(
    private val context: Context,
    private val actions: SwipeControllerActions
) : ItemTouchHelper.Callback() {

    private var swipeEnabled = true
    /**
     * 80dp in pixels; the reply arms at 75% of it, which is 60dp, or 120px at density 2.
     */
    private val limit = 80.dpToPixels().toFloat()
    private var triggered = false

    fun setIsSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * With swipes disabled no direction is allowed, so rows cannot be dragged at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, if (swipeEnabled) ItemTouchHelper.RIGHT else 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /** A message row never leaves the list: it only signals the reply. */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = Float.MAX_VALUE

    override fun getSwipeEscapeVelocity(defaultValue: Float) = Float.MAX_VALUE

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val shift = dX.coerceIn(0f, limit)
        if (isCurrentlyActive && shift >= limit * 0.75f) triggered = true
        // After release the helper keeps drawing the row as it returns, with isCurrentlyActive
        // false; the first such frame fires the reply once and clears the flag.
        if (!isCurrentlyActive && triggered) {
            triggered = false
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) actions.showReplyUI(position)
        }
        super.onChildDraw(c, recyclerView, viewHolder, shift, dY, actionState, isCurrentlyActive)
    }
}
