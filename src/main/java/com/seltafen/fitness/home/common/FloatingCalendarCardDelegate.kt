/*
 * Binds a FloatingCalendarDashCell to the dashboard week card. It draws the title with the shared
 * section font and fills the day row through showWeek. Every tap, on a day or on the card, reports
 * the same cell, so the day that was tapped is not passed on.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellDashCalendarBinding
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.home.showWeek
import com.seltafen.fitness.modules.home.dashboard.FloatingCalendarDashCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The dashboard's week card: its title and the days of the week. Any tap on it reports the cell,
 * which opens the schedule.
 */
class FloatingCalendarCardDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<FloatingCalendarDashCell, Cell, FloatingCalendarCardDelegate.CalendarViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is FloatingCalendarDashCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        CalendarViewHolder(CellDashCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: FloatingCalendarDashCell, holder: CalendarViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class CalendarViewHolder(private val binding: CellDashCalendarBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: FloatingCalendarDashCell) = binding.run {
            // The margins follow whether this card ends its section.
            root.rootMargins(cell.lastInSection)
            tvTitle.setContent(TextContent(cell.title, DashboardStyle.sectionTitleFont, Colors.fg.primary))
            // The day callback ignores which day was tapped and reports the whole cell. Days
            // outside the plan are disabled by showWeek, so taps on them report nothing.
            llDays.showWeek(cell.calendarWeek) { onCellSelectListener.onCellSelected(cell) }
            // A tap anywhere else on the card reports the same cell as a tap on a day.
            root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
