/*
 * Builds a RecyclerView adapter for a meal form out of fixed adapter delegates, each drawing one
 * kind of Cell. The list passed to the constructor shows at once, and setData swaps it later.
 * Spinner and picture picks go to CellClickListener, text input goes to FormCellListener, and
 * button-style cells go to the onClicked lambda.
 */
package com.seltafen.fitness.nutrition.adapters

import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputSpinnerDelegate
import com.seltafen.fitness.common.adapterDelegates.LineSeparatorDelegate
import com.seltafen.fitness.common.adapterDelegates.UserInputClickDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.nutrition.delegates.CustomFoodAutoCalDelegate
import com.seltafen.fitness.nutrition.delegates.CustomFoodPicDelegate
import com.seltafen.fitness.nutrition.delegates.CustomMealHeaderDelegate
import com.seltafen.fitness.nutrition.delegates.EmptyDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class AddNewMealAdapter(
    modelList: List<Cell>,
    onSpinnerItemClick: CellClickListener,
    formCellListener: FormCellListener,
    onClicked: (Cell) -> Unit
) : ListDelegationAdapter<List<Cell>>() {
    init {
        // The manager asks delegates in the order they were added and uses the first that accepts
        // a cell, so this order decides the winner when two delegates could match.
        delegatesManager.addDelegate(headerOffsetDelegate())
            .addDelegate(CellFormInputDelegate(formCellListener))
            .addDelegate(UserInputClickDelegate {})
            .addDelegate(CustomMealHeaderDelegate())
            .addDelegate(CustomFoodPicDelegate(onSpinnerItemClick::onItemClick))
            .addDelegate(
                CellFormInputSpinnerDelegate(
                    onSpinnerItemClick::onItemClick,
                    null,
                    formCellListener
                )
            )
            .addDelegate(LineSeparatorDelegate())
            .addDelegate(BaseButtonDelegate(onClicked))
            .addDelegate(CustomFoodAutoCalDelegate(onClicked))
            .addDelegate(EmptyDelegate())
        items = modelList
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing and no per-row change
     * animations.
     */
    fun setData(modelList: List<Cell>) {
        items = modelList
        notifyDataSetChanged()
    }

    interface CellClickListener {
        fun onItemClick(selectedText: String, cell: Cell, position: Int)
    }
}
