/*
 * Sends each slot-picker flag from the view model to the fragment, along with the view binding.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.databinding.FragmentHomePagerBinding

class CollectOpenSlotPicker (val fragment : HomePagerFragment, val binding : FragmentHomePagerBinding){
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        fragment.viewModel.flowOpenSlotPicker.collect(OpenSlotPickerCollector( fragment,  binding))
    }
}
