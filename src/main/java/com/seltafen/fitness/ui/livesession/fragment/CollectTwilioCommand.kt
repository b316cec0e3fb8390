package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * Represents a command that collects the launch-Twilio command flow.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class CollectTwilioCommand(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) {

    /**
     * Runs the command to collect the launch-Twilio commands from the view model.
     */
    suspend fun run() {
        // This suspends the caller until the flow ends or the coroutine is cancelled; launch it in
        // a scope that stops with the bound view.
        fragment.viewModel.flowCommandLaunchTwilio.collect(TwilioCellCollector(fragment, binding))
    }

}
