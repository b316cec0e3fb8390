/*
 * Shows a GcBookingHorizontalCell as a horizontally scrolling rail of group-class bookings inside
 * a larger list. Every view holder this delegate creates is attached to the single gcAdapter
 * field, so binding any row replaces the items that all such rows display. onCreateViewHolder sets
 * up the horizontal layout manager and the shared adapter. bind then applies margins, pushes the
 * cell's child cells into the adapter and sets the rail padding.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.groupClasses.adapter.GroupClassMyBookingAdapter
import com.seltafen.fitness.home.common.AppointmentHorizontalDelegate.DashboardRailViewHolder
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class AppointmentHorizontalDelegate(
  val onCellSelectListener: OnCellSelectListener
) :
  AbsListItemAdapterDelegate<Cell, Cell, DashboardRailViewHolder>() {

  /**
   * Created once per delegate; taps on its items go to the same listener that was given to the
   * delegate.
   */
  var gcAdapter: GroupClassMyBookingAdapter = GroupClassMyBookingAdapter(
    onCellSelectListener
  )

  override fun isForViewType(
    item: Cell,
    items: MutableList<Cell>,
    position: Int
  ): Boolean {
    return item is GcBookingHorizontalCell
  }

  override fun onCreateViewHolder(parent: ViewGroup): DashboardRailViewHolder {
    val binding = CellDashRailBinding.inflate(
      LayoutInflater.from(parent.context),
      parent, false
    ).apply {
      recyclerView.layoutManager = LinearLayoutManager(
        root.context,
        LinearLayoutManager.HORIZONTAL,
        false
      )
      // With no item animator, updated bookings are redrawn without change animations.
      recyclerView.itemAnimator = null
      recyclerView.adapter = gcAdapter
    }
    return DashboardRailViewHolder(binding)
  }

  override fun onBindViewHolder(
    item: Cell,
    holder: DashboardRailViewHolder,
    payloads: MutableList<Any>
  ) {
    if (item is GcBookingHorizontalCell) {
      holder.bind(item)
    }
  }

  /**
   * Declared inner so bind can reach the delegate's gcAdapter.
   */
  inner class DashboardRailViewHolder(
    val binding: CellDashRailBinding
  ) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
      cell: GcBookingHorizontalCell
    ) {
      binding.apply {
        root.rootMargins(true, false, false)
        // When cells is null the adapter keeps the items it last held.
        cell.cells?.let {
          gcAdapter.updateItems(it)
        }
        // The rail gets a 15dp left, 10dp top and 30dp bottom inset and none on the right, so the
        // first card starts indented and the last one scrolls to the edge.
        val padding = 15f.dpToPixels()
        recyclerView.setPadding(
          padding, 10f.dpToPixels(), 0, 30f.dpToPixels()
        )
      }
    }
  }
}
