/*
 * Collects the view model's dialog flow and shows each cell on the fragment.
 */
package com.seltafen.fitness.ui.home.cardView

class CollectDialog (val fragment : HomePagerFragment){
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        fragment.viewModel.flowDialog.collect(DialogCollector( fragment))
    }
}
