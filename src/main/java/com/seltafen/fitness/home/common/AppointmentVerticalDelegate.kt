/*
 * Draws one cell that holds a nested vertical list of appointment cards. Each view holder owns its
 * own inner ListDelegationAdapter, which uses AppointmentsCardDelegate with the same listener as
 * the outer list. Taps on nested cards therefore reach the outer screen's onCellSelected.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.GcBookingVerticalCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The day's bookings on the schedule, one appointment card under the other.
 */
class AppointmentVerticalDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<GcBookingVerticalCell, Cell, AppointmentVerticalDelegate.AppointmentListViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is GcBookingVerticalCell

    override fun onCreateViewHolder(parent: ViewGroup): AppointmentListViewHolder {
        val binding = CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The rail layout's list is set to vertical here, so the cards stack instead of scrolling
        // sideways.
        binding.recyclerView.layoutManager = LinearLayoutManager(parent.context)
        // The inner adapter is made once per view holder and then reused with new items on every
        // bind.
        val adapter = ListDelegationAdapter<List<Cell>>(AppointmentsCardDelegate(onCellSelectListener))
        binding.recyclerView.adapter = adapter
        return AppointmentListViewHolder(binding, adapter)
    }

    override fun onBindViewHolder(item: GcBookingVerticalCell, holder: AppointmentListViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class AppointmentListViewHolder(
        private val binding: CellDashRailBinding,
        private val adapter: ListDelegationAdapter<List<Cell>>
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: GcBookingVerticalCell) {
            // The whole block's margins follow lastInSection, not those of each nested card.
            binding.root.rootMargins(cell.lastInSection)
            // Null cells show as an empty inner list. Because the items are fully replaced,
            // notifyDataSetChanged is used.
            adapter.items = cell.cells.orEmpty()
            adapter.notifyDataSetChanged()
        }
    }
}
