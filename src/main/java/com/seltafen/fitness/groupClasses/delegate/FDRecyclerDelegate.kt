/*
 * Renders a ServicesListCell as a nested RecyclerView inside one row of an outer delegation
 * adapter. The delegate claims only ServicesListCell items and inflates CellFdRecyclerBinding for
 * each holder. On bind, the inner holder builds a GcLandingAdapter from the cell's items and the
 * delegate's onCellSelectListener, so selections in the nested list reach the listener the
 * delegate was built with.
 */
package com.seltafen.fitness.groupClasses.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellFdRecyclerBinding
import com.seltafen.fitness.groupClasses.adapter.GcLandingAdapter
import com.seltafen.fitness.modules.groupClasses.ServicesListCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class FDRecyclerDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, FDRecyclerDelegate.FDRecyclerViewHolder>() {

    private var adapter: AsyncListDifferDelegationAdapter<Cell>? = null


    override fun isForViewType(
        item: Cell, items: MutableList<Cell>, position: Int
    ): Boolean {
        // Only ServicesListCell rows are claimed; every other Cell subtype is left for other
        // delegates in the same adapter.
        return item is ServicesListCell

    }

    override fun onCreateViewHolder(parent: ViewGroup): FDRecyclerViewHolder {
        return FDRecyclerViewHolder(
            CellFdRecyclerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        item: Cell,

        holder: FDRecyclerViewHolder,
        payloads: MutableList<Any>
    ) {
        // The declared item type is the broader Cell, so the type is checked again before the
        // ServicesListCell-only bind is called.
        if (item is ServicesListCell) holder.bind(item)
    }


    inner class FDRecyclerViewHolder(val binding: CellFdRecyclerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            cell: ServicesListCell
        ) {
            with(binding) {
                // Each bind replaces the layout manager and adapter with new instances, so a
                // recycled holder keeps nothing from the cell it showed before.
                recyclerView.itemAnimator = null
                recyclerView.layoutManager = GridLayoutManager(root.context, 1)
                // The same 15dp pixel value serves as left and right padding; top and bottom
                // padding are 0.
                val dpToPixels = 15f.dpToPixels()
                recyclerView.setPadding(dpToPixels, 0, dpToPixels, 0)
                val adapter = GcLandingAdapter(onCellSelectListener)

                adapter.update(1f, 1.5f, cell.items)

                recyclerView.adapter = adapter
            }
        }

    }


}
