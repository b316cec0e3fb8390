/*
 * Binds an ActionDashCardCell to the shared small dashboard card. It keeps only the title and the
 * optional description, hides every other part of the layout on each bind, and passes taps to the
 * listener.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellCardDashboardSmallBinding
import com.seltafen.fitness.home.DashboardStyle.TextOnSide
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.ActionDashCardCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A dashboard action or notice card (plan notices, browse workouts, meal plans): its title and
 * description; a tap reports the cell.
 */
class DashboardCardActionDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<ActionDashCardCell, Cell, DashboardCardActionDelegate.ActionViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ActionDashCardCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ActionViewHolder(CellCardDashboardSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: ActionDashCardCell, holder: ActionViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class ActionViewHolder(private val binding: CellCardDashboardSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: ActionDashCardCell) = binding.run {
            // The bottom margin depends on whether this card ends its section.
            root.rootMargins(cell.lastInSection)
            // The layout is shared and recycled, so the image, tag and progress views are hidden
            // on every bind.
            Visibility(false, imageCanvas, ivIcon, tvTag, progressBar, pbInitView, bgCompleteTick, ivCompleteTick)
            tvTitle.setContent(TextContent(cell.title, TextOnSide.titleFont, TextOnSide.titleColor))
            // A null or blank description hides the detail line. The content is still set, but it
            // cannot be seen.
            Visibility(!cell.desc.isNullOrBlank(), tvDetail)
            tvDetail.setContent(TextContent(cell.desc, TextOnSide.detailFont, TextOnSide.detailColor))
            // The whole card is the tap target, and the cell itself is passed on.
            root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
