/*
 * Passes each string a flow emits to the fragment's setupThumbnail, along with the binding held
 * since construction.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import kotlinx.coroutines.flow.FlowCollector

class ThumbnailCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<String> {

    /**
     * Runs in the collecting coroutine, so setupThumbnail is called once per emission, in emission
     * order.
     */
    override suspend fun emit(value: String) {
        fragment.setupThumbnail(binding, value)
    }

}
