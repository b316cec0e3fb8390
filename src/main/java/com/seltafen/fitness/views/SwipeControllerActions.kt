/*
 * Declares one callback, showReplyUI, which receives an item's Int position.
 */
package com.seltafen.fitness.views

interface SwipeControllerActions {
    fun showReplyUI(position: Int)
}
