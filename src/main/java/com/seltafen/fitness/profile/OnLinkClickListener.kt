/*
 * Callback for a tapped trainer profile link, receiving its address.
 */
package com.seltafen.fitness.profile

/** A tapped link of the trainer's profile, to open. */
interface OnLinkClickListener {
    fun onLinkClicked(url: String)
}
