package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a listener that shows an address dialog.
 *
 * @param fragment The [LiveSessionUpcomingFragment] context.
 * @param binding The [FragmentLiveSessionUpcomingBinding] view reference.
 */
class AddressDialogCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding
) : FlowCollector<String> {

    /**
     * Shows the address dialog.
     *
     * @param value The address text to show.
     */
    override suspend fun emit(value: String) {
        // The string goes through unchanged as the dialog's address text; an empty string is
        // passed on as is.
        fragment.showAddressDialog(binding, value)
    }

}
