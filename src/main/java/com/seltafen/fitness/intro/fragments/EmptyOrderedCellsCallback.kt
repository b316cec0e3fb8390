package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.ui.cell.OrderedCell

// Observer callback that ignores the emitted cells.
internal object EmptyOrderedCellsCallback : (List<OrderedCell>) -> Unit {
    /**
     * Intentionally empty; observing keeps the source active without using its values.
     */
    override fun invoke(list: List<OrderedCell>) {
    }
}
