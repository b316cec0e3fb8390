package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.fitness.modules.groupClasses.State100msCell
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that launches a 100ms session for each emitted cell.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class Cell100msCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<State100msCell> {

    /**
     * Launches the 100ms session.
     *
     * @param value The 100ms cell state to launch.
     */
    override suspend fun emit(value: State100msCell) {
        // Each value is handed to the fragment with the binding given at construction, so this
        // collector must not be used after that view binding is gone.
        fragment.launch100ms(binding, value)
    }

}
