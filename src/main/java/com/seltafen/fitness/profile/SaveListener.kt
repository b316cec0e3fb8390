/*
 * Called by SaveTracksDelegate when its enabled save button is tapped.
 */
package com.seltafen.fitness.profile

interface SaveListener {
    fun onSave()
}
