/*
 * Shows a DashRailCell as a horizontal rail of child cells in a dashboard list. onCreateViewHolder
 * only gives the inner RecyclerView a horizontal layout manager. Each bind builds a fresh
 * DashboardRailAdapter with the delegate's listener and attaches it. It then sets margins from the
 * cell's lastInSection flag and passes the adapter the cell's column count, aspect and children.
 * Because the adapter is rebuilt on every bind, a recycled row never shows items from another
 * cell.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.home.common.DashboardRailDelegate.DashboardRailViewHolder
import com.seltafen.fitness.home.dashboard.DashboardRailAdapter
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class DashboardRailDelegate(
  val onCellSelectListener: OnCellSelectListener
) :
  AbsListItemAdapterDelegate<Cell, Cell, DashboardRailViewHolder>() {

  override fun isForViewType(
    item: Cell,
    items: MutableList<Cell>,
    position: Int
  ): Boolean {
    return item is DashRailCell
  }

  override fun onCreateViewHolder(parent: ViewGroup): DashboardRailViewHolder {
    val binding = CellDashRailBinding.inflate(
      LayoutInflater.from(parent.context),
      parent, false
    )
    binding.recyclerView.layoutManager = LinearLayoutManager(
      parent.context,
      LinearLayoutManager.HORIZONTAL,
      false
    )
    return DashboardRailViewHolder(binding)
  }

  override fun onBindViewHolder(
    item: Cell,
    holder: DashboardRailViewHolder,
    payloads: MutableList<Any>
  ) {
    if (item is DashRailCell) {
      holder.bind(item)
    }
  }

  /**
   * Declared inner so bind can pass the delegate's onCellSelectListener to each new adapter.
   */
  inner class DashboardRailViewHolder(
    private val binding: CellDashRailBinding
  ) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
      cell: DashRailCell
    ) {
      binding.apply {
        val adapter = DashboardRailAdapter(
          onCellSelectListener
        )
        if (cell.cells?.any { it is ProgramProgressCell } == true) {
        }
        recyclerView.adapter = adapter
        root.rootMargins(
          cell.lastInSection,
          false
        )
        // A null cells list is replaced with an empty one, so the new adapter always receives a
        // list.
        adapter.update(
          cell.cols,
          cell.aspect,
          cell.cells ?: emptyList()
        )
        // Only a 15dp left inset is kept; on every bind the top, right and bottom padding are
        // reset to zero.
        val padding = 15f.dpToPixels()
        recyclerView.setPadding(
          padding, 0, 0, 0
        )
      }
    }
  }
}
