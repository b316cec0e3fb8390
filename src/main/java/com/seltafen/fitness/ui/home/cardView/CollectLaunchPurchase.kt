/*
 * Sends each launch-purchase flag from the view model to the fragment, along with the view
 * binding.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.databinding.FragmentHomePagerBinding

class CollectLaunchPurchase (val fragment : HomePagerFragment, val binding : FragmentHomePagerBinding){
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        fragment.viewModel.flowLaunchPurchase.collect(LaunchPurchaseCollector( fragment,  binding))
    }
}
