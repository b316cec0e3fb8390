package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * Represents a command that collects the launch-external-link command flow into an [ExternalLinkCollector].
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] reference.
 */
class CollectExternalLinkCommand(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) {

    /**
     * Runs the command to collect the launch-external-link commands from the view model.
     */
    suspend fun run() {
        // A fresh collector is built on each run, and this call suspends until the flow ends or
        // the calling coroutine is cancelled.
        fragment.viewModel.flowCommandLaunchExternalLink
            .collect(ExternalLinkCollector(fragment, binding))
    }

}
