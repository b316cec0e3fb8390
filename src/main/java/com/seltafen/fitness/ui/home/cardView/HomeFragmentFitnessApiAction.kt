/*
 * Callback that runs Google Fit initialization against the fragment's host activity.
 */
package com.seltafen.fitness.ui.home.cardView

import androidx.fragment.app.Fragment
import com.seltafen.repository.trackers.GoogleFitApi

internal class HomeFragmentFitnessApiAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // Throws if the fragment is detached when invoked.
        GoogleFitApi.initializedGoogleFit(fragment.requireActivity())
    }
}
