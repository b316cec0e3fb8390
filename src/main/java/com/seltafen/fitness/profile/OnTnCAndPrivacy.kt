/*
 * Callback for a tapped terms or privacy entry of a trainer.
 */
package com.seltafen.fitness.profile

/** A tapped legal page of the trainer (terms or privacy policy): its title and address. */
interface OnTnCAndPrivacy {
    fun onContentClicked(name: String, data: String)
}
