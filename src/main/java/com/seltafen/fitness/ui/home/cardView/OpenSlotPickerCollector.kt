/*
 * Turns each emitted Boolean into a call to the fragment's onSlotPicker, using the binding given
 * at construction.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.databinding.FragmentHomePagerBinding
import kotlinx.coroutines.flow.FlowCollector

class OpenSlotPickerCollector(val fragment : HomePagerFragment, val binding : FragmentHomePagerBinding): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onSlotPicker(binding, value)
    }
}
