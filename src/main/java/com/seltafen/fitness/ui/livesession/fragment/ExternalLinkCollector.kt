package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a listener of command to launch an external link.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class ExternalLinkCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<String> {

    /**
     * Launches the external link.
     *
     * @param value The link to be launched.
     */
    override suspend fun emit(value: String) {
        // The link string is forwarded unchanged, with no check here for empty or malformed
        // values; the fragment receives it exactly as emitted.
        fragment.launchExternalLink(binding, value)
    }

}
