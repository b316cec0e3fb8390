/*
 * Lists the purchasable plans and related messages, each cell drawn by the delegate that claims
 * its type. Plan cards go to PlanPurchaseDelegate, with the listener's two methods passed as
 * function references. Every other cell type shares messageDelegate, which maps a cell to title,
 * subtitle and action strings, hides views whose string is empty, and sends taps to a per-type
 * handler. The drop-in cell adds its price through the extra hook, and the restore cell's taps run
 * onRestore instead of the listener.
 */
package com.seltafen.fitness.ui.planpurchase.adapter

import com.seltafen.fitness.databinding.CellPackMessageBinding
import com.seltafen.fitness.home.formatPrice
import com.seltafen.fitness.modules.purchase.cell.BookConsultantCallCell
import com.seltafen.fitness.modules.purchase.cell.DropInCell
import com.seltafen.fitness.modules.purchase.cell.DropInDividerCell
import com.seltafen.fitness.modules.purchase.cell.GCPlanListMessageCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PurchaseRestoreCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.planpurchase.delegates.PlanPurchaseDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The plan list: plan cards, the drop-in offer and its divider, the explainer message, the
 * consultant card and the restore row. Taps on cards go to the listener; the restore button runs
 * onRestore.
 */
class PlanPurchaseAdapter(
    listener: PackPurchaseInteractionListener,
    onRestore: () -> Unit
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * Empty until setData, so no rows show before then.
     */
    init {
        items = emptyList()
        // Divider and plan-list message cells keep the default no-op onClick, so tapping them does
        // nothing.
        delegatesManager
            .addDelegate(PlanPurchaseDelegate(listener::onCellClicked, listener::onPackOptionSelected))
            .addDelegate(messageDelegate<DropInCell>({ it.titleId }, { it.descriptionId }, { "" }, listener::onCellClicked) { cell, binding ->
                Visibility(true, binding.tvAction)
                // Runs after the generic bind, where the empty action string had hidden tvAction.
                // The line above shows it again, and this line fills it with the price parts, with
                // the amount converted to Float.
                binding.tvAction.setContents(*formatPrice(cell.amount.toFloat(), cell.currency).toTypedArray())
            })
            .addDelegate(messageDelegate<DropInDividerCell>({ it.text }, { "" }, { "" }))
            .addDelegate(messageDelegate<GCPlanListMessageCell>({ it.message }, { it.introMessage }, { "" }))
            .addDelegate(messageDelegate<BookConsultantCallCell>({ it.title }, { it.description }, { it.ctaTitle }, listener::onCellClicked))
            .addDelegate(messageDelegate<PurchaseRestoreCell>({ "" }, { it.message }, { it.ctaTitle }, { onRestore() }))
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setData(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * reified lets the delegate test at runtime whether a Cell is a T. The defaults give no tap
     * handling and no extra step.
     */
    private inline fun <reified T : Cell> messageDelegate(
        crossinline title: (T) -> String,
        crossinline subTitle: (T) -> String,
        crossinline action: (T) -> String,
        crossinline onClick: (Cell) -> Unit = {},
        crossinline extra: (T, CellPackMessageBinding) -> Unit = { _, _ -> }
    ) = adapterDelegateViewBinding<T, Cell, CellPackMessageBinding>(
        { inflater, parent -> CellPackMessageBinding.inflate(inflater, parent, false) }
    ) {
        // Set once per view holder, and item is read at tap time. The action view has its own
        // listener, so a tap on it runs onClick too.
        binding.root.setOnClickListener { onClick(item) }
        binding.tvAction.setOnClickListener { onClick(item) }
        bind {
            // A view is hidden whenever its string is empty; for example, a restore cell shows no
            // title.
            Visibility(title(item).isNotEmpty(), binding.tvTitle)
            Visibility(subTitle(item).isNotEmpty(), binding.tvSubTitle)
            Visibility(action(item).isNotEmpty(), binding.tvAction)
            binding.tvTitle.setContent(TextContent(title(item), Font.title.bh18, Colors.fg.primary))
            binding.tvSubTitle.setContent(TextContent(subTitle(item), Font.body.regular, Colors.fg.dark))
            binding.tvAction.setContent(TextContent(action(item), Font.body.regularHeavy, Colors.fg.primary))
            // Runs last so a per-type step can override the visibility and content set above.
            extra(item, binding)
        }
    }

    interface PackPurchaseInteractionListener {
        fun onCellClicked(cell: Cell)
        fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell)
    }
}
