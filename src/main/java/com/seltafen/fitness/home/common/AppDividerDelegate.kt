/*
 * Draws a thin divider row inside a RecyclerView list of Cells. isForViewType claims only
 * DashboardDividerCell items, onCreateViewHolder inflates the divider layout, and onBindViewHolder
 * hands matching cells to the holder, which colours the line, sets its height and applies root
 * margins.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.cell.AppDividerCell
import com.seltafen.fitness.databinding.CellAppDividerBinding
import com.seltafen.fitness.home.common.AppDividerDelegate.AppDividerViewHolder
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.DashboardDividerCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class AppDividerDelegate :
  AbsListItemAdapterDelegate<AppDividerCell, Cell, AppDividerViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup): AppDividerViewHolder {
    return AppDividerViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.cell_app_divider, parent, false)
    )
  }

  override fun isForViewType(
    item: Cell,
    items: MutableList<Cell>,
    position: Int
  ): Boolean {
    // Only the dashboard subtype is claimed here, so other AppDividerCell kinds are left for other
    // delegates.
    return item is DashboardDividerCell
  }

  override fun onBindViewHolder(
    item: AppDividerCell,
    holder: AppDividerViewHolder,
    payloads: MutableList<Any>
  ) {
    if (item is DashboardDividerCell) {
      holder.bind(item)
    }
  }

  class AppDividerViewHolder(
    itemView: View,
    private val binding: CellAppDividerBinding = CellAppDividerBinding.bind(itemView)
  ) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: DashboardDividerCell) {
      binding.apply {
        divider.setBackgroundColor(Colors.strokes.regular)
        // The height comes from Theme.sepWidth and is written into the existing layout params,
        // replacing the height set in the layout file.
        divider.layoutParams.height = Theme.sepWidth
        root.rootMargins(false, enableSideMargin = false)
      }
    }
  }
}
