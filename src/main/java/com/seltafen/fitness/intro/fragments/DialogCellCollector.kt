/*
 * Passes every dialog cell emitted by the flow straight to the fragment's showDialog, one per
 * emission.
 */
package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.common.cell.FDDialogCell

import kotlinx.coroutines.flow.FlowCollector

internal class DialogCellCollector(private val fragment: IntroFragment) : FlowCollector<FDDialogCell> {
    override suspend fun emit(value: FDDialogCell) {
        fragment.showDialog(value)
    }
}
