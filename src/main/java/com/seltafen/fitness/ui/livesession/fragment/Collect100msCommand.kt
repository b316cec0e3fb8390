package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * Represents a command that collects the launch-100ms command flow.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class Collect100msCommand(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) {

    /**
     * Runs the command to collect the launch-100ms commands from the view model.
     */
    suspend fun run() {
        // Collect suspends until the flow completes or the calling coroutine is cancelled, so run
        // this in a scope tied to the binding's view lifetime.
        fragment.viewModel.flowCommandLaunch100ms
            .collect(Cell100msCollector(fragment, binding))
    }

}
