/*
 * Renders the dashboard greeting cell: the name as the title and an optional detail line beneath
 * it. The delegate only claims SalutationDashCell items. Its holder fills the section-header
 * layout on every bind and reports a tap on the whole row to onCellSelectListener with the bound
 * cell.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellSectionHeaderBinding
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.SalutationDashCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The greeting at the top of the dashboard: the user's name and the day's salutation.
 */
class SalutationDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<SalutationDashCell, Cell, SalutationDelegate.SalutationViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SalutationDashCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        SalutationViewHolder(CellSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: SalutationDashCell, holder: SalutationViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class SalutationViewHolder(private val binding: CellSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: SalutationDashCell) = binding.run {
            root.rootMargins(cell.lastInSection)
            tvTitle.setContent(TextContent(cell.name, DashboardStyle.sectionTitleFont, Colors.fg.primary))
            // Detail counts as present only when it is non-null and not blank, so null, "" and "
            // " all give Visibility false for tvDetail; its text is still set on the next line.
            Visibility(!cell.detail.isNullOrBlank(), tvDetail)
            tvDetail.setContent(TextContent(cell.detail, DashboardStyle.TextOnSide.detailFont, Colors.fg.gray))
            // The listener is replaced on every bind, so a recycled row reports the cell it
            // currently shows.
            root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
