/*
 * A single callback for telling a fragment that it is now shown.
 */
package com.seltafen.fitness.ui.core

interface FragmentListener {
    fun onFragmentShowed()
}
