/*
 * Turns each emitted string into a call to the fragment's onServiceSelected, using the binding
 * given at construction.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.databinding.FragmentHomePagerBinding
import kotlinx.coroutines.flow.FlowCollector

class LaunchServiceCollector(val fragment : HomePagerFragment, val binding : FragmentHomePagerBinding): FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.onServiceSelected(binding, value)
    }
}
