/*
 * Shows a plan's details as a list of cells, each drawn by the delegate that claims its type.
 * Besides the header offset and group class delegates, two text delegates built by textDelegate
 * map a header cell and a bullet cell to a title and a body on the shared message layout. setData
 * swaps the whole list and redraws every row.
 */
package com.seltafen.fitness.ui.planpurchase.adapter

import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.databinding.CellPackMessageBinding
import com.seltafen.fitness.modules.purchase.cell.PlanBulletInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.planpurchase.delegates.PlanGroupClassDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The detail list of a plan: the header offset, its title and description, the services, group
 * classes or video calls it includes, and its bullet sections (numbered ones as steps).
 */
class PlanDetailAdapter(val listener: PackDetailInteractionListener) : ListDelegationAdapter<List<Cell>>() {

    /**
     * Starts with an empty list so the adapter reports no rows before setData.
     */
    init {
        items = emptyList()
        // A bullet cell's points are joined one per line. For a numbered cell, the points ["Warm
        // up", "Lift"] give "1. Warm up" and "2. Lift"; other cells prefix each point with a
        // bullet character.
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(PlanGroupClassDelegate())
            .addDelegate(textDelegate<PlanHeaderInfoCell>({ it.title }, { it.subTitle }))
            .addDelegate(textDelegate<PlanBulletInfoCell>({ it.title }, { cell ->
                cell.info.mapIndexed { index, point ->
                    if (cell.isNumbered) "${index + 1}. $point" else "\u2022 $point"
                }.joinToString("\n")
            }))
    }

    /**
     * There is no diffing, so every row rebinds.
     */
    fun setData(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * reified lets the delegate test at runtime whether a Cell is a T; crossinline is needed
     * because the lambdas run inside the bind block.
     */
    private inline fun <reified T : Cell> textDelegate(
        crossinline title: (T) -> String,
        crossinline body: (T) -> String
    ) = adapterDelegateViewBinding<T, Cell, CellPackMessageBinding>(
        { inflater, parent -> CellPackMessageBinding.inflate(inflater, parent, false) }
    ) {
        bind {
            // An empty title or body hides its view; the action view is always hidden here.
            Visibility(title(item).isNotEmpty(), binding.tvTitle)
            Visibility(body(item).isNotEmpty(), binding.tvSubTitle)
            Visibility(false, binding.tvAction)
            // The lambdas are evaluated again here, so each runs twice per bind.
            binding.tvTitle.setContent(TextContent(title(item), Font.title.bh18, Colors.fg.primary))
            binding.tvSubTitle.setContent(TextContent(body(item), Font.body.regular, Colors.fg.dark))
        }
    }

    interface PackDetailInteractionListener {
        fun onBackClicked()
        fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell)
    }
}
