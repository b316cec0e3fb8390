/*
 * Sends each service string from the view model's launch flow to the fragment, along with the view
 * binding.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.databinding.FragmentHomePagerBinding

class CollectLaunchService (val fragment : HomePagerFragment, val binding : FragmentHomePagerBinding){
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        fragment.viewModel.flowLaunchService.collect(LaunchServiceCollector( fragment,  binding))
    }
}
