/*
 * Draws the dashboard's quick-actions card as a vertical list nested inside the outer dashboard
 * list. onCreateViewHolder builds the rail layout, gives its inner RecyclerView a vertical
 * LinearLayoutManager and pairs it with a new QuickActionsAdapter. The holder attaches that
 * adapter once, in its init block. Each bind then only sets margins and background and hands the
 * card's actions to that same adapter, whose item taps go through quickActionsListener.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.cell.QuickActionCell
import com.seltafen.fitness.modules.home.dashboard.QuickActionsCardCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.home.adapter.QuickActionsAdapter
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The dashboard card listing the trainer's quick actions, one row each.
 */
class QuickActionsCardDelegate(
    val onCellSelectListener: OnCellSelectListener,
    val quickActionsListener: QuickActionsAdapter.QuickActionsAdapterListener
) : AbsListItemAdapterDelegate<QuickActionsCardCell, Cell, QuickActionsCardDelegate.QuickActionsViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is QuickActionsCardCell

    override fun onCreateViewHolder(parent: ViewGroup): QuickActionsViewHolder {
        val binding = CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(parent.context)
        // Each holder gets its own adapter, so recycled cards never share one list of actions.
        return QuickActionsViewHolder(binding, QuickActionsAdapter(quickActionsListener))
    }

    override fun onBindViewHolder(item: QuickActionsCardCell, holder: QuickActionsViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class QuickActionsViewHolder(private val binding: CellDashRailBinding, private val adapter: QuickActionsAdapter) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.recyclerView.adapter = adapter
        }

        fun bind(cell: QuickActionsCardCell) = binding.run {
            root.rootMargins(cell.lastInSection)
            root.setBackgroundColor(Colors.bg.card)
            // filterIsInstance keeps only the QuickActionCell entries; any other Cell in
            // actionsList is dropped, and if none remain the adapter gets an empty list.
            adapter.setData(cell.actionsList.filterIsInstance<QuickActionCell>())
        }
    }
}
