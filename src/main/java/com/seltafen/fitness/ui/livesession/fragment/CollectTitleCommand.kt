package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * Represents the command that collects the delivered title for the live session UI.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The binding reference to the instantiated [FragmentLiveSessionUpcomingBinding].
 */
class CollectTitleCommand(
    private val fragment: LiveSessionUpcomingFragment, private val binding: FragmentLiveSessionUpcomingBinding
) {

    /**
     * Runs the command to collect the title.
     * */
    suspend fun run() {
        // Suspends for as long as the title flow stays active, so run it in a scope that ends with
        // the bound view.
        fragment.viewModel.flowTitle.collect(TitleCollector(fragment, binding))
    }

}
