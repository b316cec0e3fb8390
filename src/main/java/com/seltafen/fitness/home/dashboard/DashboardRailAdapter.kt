/*
 * Shows a list of dashboard cards through three card delegates, with list diffing run
 * asynchronously. The delegates are kept as fields so that update can push layout values into them
 * (column count, aspect ratio, full-width and rail flags) before handing over the new list.
 * Changing these values does not by itself rebind views that are already shown.
 */
package com.seltafen.fitness.home.dashboard

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.home.common.ProgramProgressCardDelegate
import com.seltafen.fitness.home.common.TextBelowImageDashCardDelegate
import com.seltafen.fitness.home.common.TextOnImageDashCardDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * [DashboardRailAdapter] is the implementation of [AsyncListDifferDelegationAdapter] which displays
 * dashboard rail items.
 */
class DashboardRailAdapter(
    onCellSelectListener: OnCellSelectListener,
    diffCallback: DiffUtil.ItemCallback<Cell> = DashboardRailDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {
    /**
     * Each delegate shares the caller's selection listener.
     */
    private val textBelowImageDashCardDelegate = TextBelowImageDashCardDelegate(onCellSelectListener)
    private val textOnImageDashCardDelegate = TextOnImageDashCardDelegate(onCellSelectListener)
    private val programProgressCardDelegate = ProgramProgressCardDelegate(onCellSelectListener)

    init {
        delegatesManager.addDelegate(textBelowImageDashCardDelegate)
        delegatesManager.addDelegate(textOnImageDashCardDelegate)
        delegatesManager.addDelegate(programProgressCardDelegate)
    }

    /**
     * fullWidth is true only when the list holds exactly one item: one card makes it true, and
     * three make it false. isRail is set to true on every call, and the delegates are configured
     * before setItems so that the bindings that follow read the new values.
     */
    fun update(cols: Float, aspect: Float, list: List<Cell>) {
        textOnImageDashCardDelegate.fullWidth = list.size == 1
        textOnImageDashCardDelegate.cols = cols
        textOnImageDashCardDelegate.aspect = aspect
        programProgressCardDelegate.isRail = true
        programProgressCardDelegate.fullWidth = list.size == 1
        programProgressCardDelegate.cols = cols
        textBelowImageDashCardDelegate.cols = cols
        textBelowImageDashCardDelegate.aspect = aspect
        setItems(list)
    }

    /**
     * Identity and contents are both decided by equality. Any cell whose equality changes is
     * therefore handled as a removal plus an insertion, never as an in-place change.
     */
    class DashboardRailDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            oldItem == newItem
    }
}
