package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents the listener that displays the title for the live session UI.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The binding reference to the instantiated [FragmentLiveSessionUpcomingBinding].
 */
class TitleCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<String> {

    /**
     * Notifies the listener to display the delivered title text.
     *
     * @param value The title to display.
     */
    override suspend fun emit(value: String) {
        // Each emitted title replaces the previous one through the fragment, and titles are
        // applied in emission order, one at a time.
        fragment.setupTitle(binding, value)
    }

}
