/*
 * Wraps the fragment's showDialog as a FlowCollector, so each dialog cell the flow emits is shown
 * in turn.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.common.cell.FDDialogCell
import kotlinx.coroutines.flow.FlowCollector

class DialogCollector(val fragment : HomePagerFragment): FlowCollector<FDDialogCell> {
    override suspend fun emit(value: FDDialogCell) {
        fragment.showDialog(value)
    }
}
