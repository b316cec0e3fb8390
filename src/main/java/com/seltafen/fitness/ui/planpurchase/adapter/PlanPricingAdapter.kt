/*
 * Lists a plan's price options, one card per PlanOptionsCell. The single delegate sets the click
 * handler once per view holder. On every bind it restyles the card and fills the four corner texts
 * from the cell's topLeft, bottomLeft, topRight and bottomRight builders. It shows the best-value
 * label only for a cell flagged isBestValue. setData replaces the whole list and redraws it.
 */
package com.seltafen.fitness.ui.planpurchase.adapter

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LayoutPackPriceBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.planpurchase.bottomLeft
import com.seltafen.fitness.ui.planpurchase.bottomRight
import com.seltafen.fitness.ui.planpurchase.topLeft
import com.seltafen.fitness.ui.planpurchase.topRight
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The price options of a plan, one pill each, the cheapest marked as the best value; a tap on a
 * pill picks that option.
 */
class PlanPricingAdapter(listener: PricingInteractionListener) : ListDelegationAdapter<List<Cell>>() {

    /**
     * Empty until setData, so no rows are shown before then.
     */
    init {
        items = emptyList()
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<PlanOptionsCell, Cell, LayoutPackPriceBinding>(
                { inflater, parent -> LayoutPackPriceBinding.inflate(inflater, parent, false) }
            ) {
                // Set once per view holder. item is read at tap time, so the tap reports whichever
                // cell is bound then.
                binding.root.setOnClickListener { listener.onPackOptionSelected(item) }
                bind {
                    val context = binding.root.context
                    // Background and stroke are set on every bind because recycled cards keep the
                    // previous cell's styling.
                    binding.pillCard.setCardBackgroundColor(Colors.bg.card)
                    binding.pillCard.strokeColor = if (item.isBestValue) Colors.tints.bestValue else Colors.fg.primary
                    // Each builder returns a list of text parts that is spread into setContents;
                    // the context is passed in to build them.
                    binding.tvTopLeft.setContents(*item.topLeft(context).toTypedArray())
                    binding.tvBottomLeft.setContents(*item.bottomLeft(context).toTypedArray())
                    binding.tvTopRight.setContents(*item.topRight(context).toTypedArray())
                    binding.tvBottomRight.setContents(*item.bottomRight(context).toTypedArray())
                    // The label is hidden for other cells, but its text is still set on every
                    // bind.
                    Visibility(item.isBestValue, binding.bestPriceTV)
                    // The text comes from keyToString, given the "bestValue" key and the string
                    // resource.
                    binding.bestPriceTV.setContent(
                        TextContent(context.keyToString("bestValue", R.string.bestValue), Font.body.regularHeavy, Colors.tints.bestValue)
                    )
                }
            }
        )
    }

    /**
     * There is no diffing, so every card rebinds.
     */
    fun setData(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }

    interface PricingInteractionListener {
        fun onPackOptionSelected(cell: Cell)
    }
}
