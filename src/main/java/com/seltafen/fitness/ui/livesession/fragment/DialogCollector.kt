/*
 * Flow collector that passes each dialog cell from the flow straight to the fragment's showDialog,
 * one call per emitted value.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.common.cell.FDDialogCell

import kotlinx.coroutines.flow.FlowCollector

internal class DialogCollector(
    private val fragment: LiveSessionUpcomingFragment,
) : FlowCollector<FDDialogCell> {
    override suspend fun emit(value: FDDialogCell) {
        fragment.showDialog(value)
    }
}
