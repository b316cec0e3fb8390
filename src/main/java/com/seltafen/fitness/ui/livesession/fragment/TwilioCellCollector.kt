package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.fitness.modules.groupClasses.StateTwilioCell
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that launches a Twilio session for each emitted cell.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class TwilioCellCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<StateTwilioCell> {

    /**
     * Values are handled one at a time in order; the next cell is taken only after this call
     * returns.
     */
    override suspend fun emit(value: StateTwilioCell) {
        // The binding captured at construction is passed on, so the collector must not outlive the
        // view it was built for.
        fragment.launchTwilio(binding, value)
    }

}
