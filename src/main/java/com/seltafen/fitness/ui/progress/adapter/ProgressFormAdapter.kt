/*
 * Builds a form screen from cells, each item rendered by the first registered delegate that claims
 * it: header offset, share header, input fields, separators, clickable inputs and buttons. Field
 * input goes to the FormCellListener, while clickable inputs and buttons share one onCellClicked
 * callback, which does nothing unless one is passed.
 */
package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputDelegate
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.common.adapterDelegates.UserInputClickDelegate
import com.seltafen.fitness.common.adapterDelegates.UserInputSeparatorDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.adapter.delegates.shareHeaderDelegate
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ProgressFormAdapter(
    cellListener: FormCellListener,
    onCellClicked: (Cell) -> Unit = {}
) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager.addDelegate(headerOffsetDelegate())
            .addDelegate(shareHeaderDelegate())
            .addDelegate(CellFormInputDelegate(cellListener))
            .addDelegate(UserInputSeparatorDelegate())
            .addDelegate(UserInputClickDelegate(onCellClicked))
            .addDelegate(BaseButtonDelegate(onCellClicked))
            .addDelegate(SeparatorDelegate())
    }

    // Replaces the list and rebinds every row, so the caller passes the full form each time.
    fun setData(modelList: List<Cell>) {
        setItems(modelList)
        notifyDataSetChanged()
    }
}
