/*
 * Binds two unrelated cell types to one option row layout: DashboardOptionCell and
 * GcUpcomingClassesCell. The delegate's item type is Cell, so bind checks the runtime type. It
 * sets shared defaults first, such as margins, background, the hidden divider and the arrow, and
 * then fills the icon and title for each type. Taps on the option area report the cell.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCommonOptionBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle.TextOnSide
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.GcUpcomingClassesCell
import com.seltafen.fitness.modules.home.dashboard.DashboardOptionCell
import com.seltafen.fitness.modules.home.dashboard.ProgressCTACardCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A one-line option card with an icon and an arrow; a prominent one sits on a filled card. A tap
 * reports the cell. The group class landing's upcoming-classes row is drawn the same way.
 */
class DashboardOptionCardDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, DashboardOptionCardDelegate.OptionViewHolder>() {

    /**
     * Both types are matched here, so bind must handle either one and casts where it needs to.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is DashboardOptionCell || item is GcUpcomingClassesCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        OptionViewHolder(CellCommonOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: Cell, holder: OptionViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class OptionViewHolder(private val binding: CellCommonOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: Cell) = binding.run {
            // Only a DashboardOptionCell can end a section. A GcUpcomingClassesCell always gets
            // the margins for false.
            root.rootMargins((cell as? DashboardOptionCell)?.lastInSection == true)
            // Prominent option cells sit on the card colour. All other rows, including group class
            // rows, are transparent.
            root.setBackgroundColor(if ((cell as? DashboardOptionCell)?.isProminent == true) Colors.bg.card else 0)
            Visibility(false, divider)
            // The default arrow is reset on every bind, so a recycled row never keeps a group
            // class cell's nextIcon.
            ivRightIcon.setImageResource(R.drawable.ic_more)
            // A group class row takes its icon, arrow and title from the cell itself.
            if (cell is GcUpcomingClassesCell) {
                ivIcon.setImageResource(cell.icon)
                ivRightIcon.setImageResource(cell.nextIcon)
                tvTitle.setContent(TextContent(cell.title, TextOnSide.titleFont, TextOnSide.titleColor))
            }
            // A ProgressCTACardCell gets the progress tab icon and a localised title from
            // keyToString.
            if (cell is ProgressCTACardCell) {
                ivIcon.setImageResource(R.drawable.ic_nav_progress)
                tvTitle.setContent(
                    TextContent(
                        root.context.keyToString("progressTrendsTitle", R.string.progressTrendsTitle),
                        TextOnSide.titleFont, TextOnSide.titleColor
                    )
                )
            }
            // The listener is set on layoutOption, not on root, so only that area responds to
            // taps.
            layoutOption.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
