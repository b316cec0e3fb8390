/*
 * Shows comparison cells as cards. Its single delegate binds each MeasurementCardCell through
 * ComparisonCardBinder, which gets the item's view binding, the delegate scope and the click
 * listener. Callers replace the whole list with setData, and taps on a card are reported through
 * CellClickListener.
 */
package com.seltafen.fitness.ui.checkin.adapter

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemComparisonCardBinding
import com.seltafen.fitness.modules.checkin.delegate.MeasurementCardCell
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.adapter.delegates.ComparisonCardBinder
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** Measurements compared between two check-ins, one card each. */
class ComparisonMeasurementAdapter(listener: CellClickListener) : ListDelegationAdapter<List<Cell>>() {

    init {
        // Only MeasurementCardCell items have a delegate here, so a list holding any other Cell
        // has no delegate to display it.
        delegatesManager.addDelegate(
            adapterDelegateLayoutContainer<MeasurementCardCell, Cell>(R.layout.item_comparison_card) {
                bind(ComparisonCardBinder(ItemComparisonCardBinding.bind(itemView), this, listener))
            }
        )
    }

    fun setData(modelList: List<Cell>) {
        setItems(modelList)
        // This is a full refresh: every row is rebound, with no per-item change tracking.
        notifyDataSetChanged()
    }

    interface CellClickListener {
        fun onCellClick(model: ComparisonValueModel)
    }
}
