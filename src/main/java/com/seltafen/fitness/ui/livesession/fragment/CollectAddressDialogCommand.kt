package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * Represents a command that collects the show-address-dialog command flow.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] reference.
 */
class CollectAddressDialogCommand(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) {

    /**
     * Runs the command to collect the show-address-dialog commands from the view model.
     */
    suspend fun run() {
        // Suspends until the flow completes or is cancelled, so the caller's scope decides how
        // long dialogs keep being shown for this binding.
        fragment.viewModel.flowCommandShowAddressDialog
            .collect(AddressDialogCollector(fragment, binding))
    }

}
