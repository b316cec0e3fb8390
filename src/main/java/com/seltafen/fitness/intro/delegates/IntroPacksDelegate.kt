/*
 * Shows plan packs as a horizontal rail nested in the intro list. Each PacksHolder owns a
 * ListDelegationAdapter built around one PlanPurchaseDelegate. That delegate forwards pack taps to
 * onCellClicked and option picks to onPackOptionSelected of interactionListener. compose attaches
 * the adapter through horizontalRail, then swaps in the cell's packs and refreshes.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.intro.IntroPacksCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.planpurchase.adapter.PlanPurchaseAdapter
import com.seltafen.fitness.ui.planpurchase.delegates.PlanPurchaseDelegate
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The horizontal rail of plan packs; taps on a pack or one of its price options go to the
 * listener.
 */
class IntroPacksDelegate(val interactionListener: PlanPurchaseAdapter.PackPurchaseInteractionListener) :
    AbsListItemAdapterDelegate<IntroPacksCell, Cell, IntroPacksDelegate.PacksHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroPacksCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        PacksHolder(CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroPacksCell, holder: PacksHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class PacksHolder(binding: CellDashRailBinding) : AppHolder<CellDashRailBinding, IntroPacksCell>(binding) {
        // The adapter is made once per holder and kept for the holder's life; each bind replaces
        // its items rather than the adapter.
        private val adapter = ListDelegationAdapter<List<Cell>>(
            PlanPurchaseDelegate(interactionListener::onCellClicked, interactionListener::onPackOptionSelected, true)
        )

        override fun CellDashRailBinding.compose(item: IntroPacksCell) {
            recyclerView.horizontalRail(adapter)
            adapter.items = item.packs
            // The items list is replaced all at once, so a full refresh is what redraws the rail.
            adapter.notifyDataSetChanged()
        }
    }
}

/** Shows [adapter] in a horizontal row, once. */
internal fun RecyclerView.horizontalRail(adapter: RecyclerView.Adapter<*>) {
    // Identity check: once this RecyclerView holds the adapter, later binds return here and keep
    // the existing layout manager and adapter instead of setting them again.
    if (this.adapter === adapter) return
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    this.adapter = adapter
}
