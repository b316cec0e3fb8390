/*
 * Binds section-title cells in a delegate-based RecyclerView list. isForViewType picks out
 * SectionTitleDashCell items, onCreateViewHolder inflates the header layout, and onBindViewHolder
 * passes each cell to the holder's bind. bind works out margins, paddings, a week/day/program
 * detail line and an optional trailing arrow from the cell's fields. It then sends taps on the
 * whole row to the OnCellSelectListener given to the delegate.
 */
package com.seltafen.fitness.home.common

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSectionHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SectionHeaderDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<SectionTitleDashCell, Cell, SectionHeaderDelegate.SectionHeaderViewHolder>() {

    /**
     * Only the item's type decides the match; the list and position are not used.
     */
    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean = item is SectionTitleDashCell

    override fun onCreateViewHolder(parent: ViewGroup): SectionHeaderViewHolder {
        // The view is inflated against the parent so it gets layout params, but it is not
        // attached, because RecyclerView attaches item views itself.
        val binding = CellSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(
        item: SectionTitleDashCell,
        holder: SectionHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored. Each bind resets every view property it touches, which recycled
        // holders need so that state from an earlier cell does not carry over.
        holder.bind(item)
    }

    inner class SectionHeaderViewHolder(private val binding: CellSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: SectionTitleDashCell) {
            binding.root.rootMargins(lastInSection = cell.lastInSection)
            // The title gets 15dp of top padding only when topPaddingRequired is set. It gets 15dp
            // of bottom padding only when dayIndex is -1; for other cells the detail view below
            // supplies the bottom spacing.
            binding.tvTitle.setPadding(
                0,
                if (cell.topPaddingRequired) dpToPixels(15f) else 0,
                0,
                if (cell.dayIndex == -1) dpToPixels(15f) else 0
            )
            binding.tvTitle.setContent(TextContent(cell.title, DashboardStyle.sectionTitleFont, Colors.fg.primary))
            binding.tvTitle.maxLines = 2
            binding.tvDetail.maxLines = 1
            binding.tvDetail.ellipsize = TextUtils.TruncateAt.END
            // Visibility receives the detail view and whether dayIndex is above -1. The detail
            // text below is still built for every cell.
            Visibility(cell.dayIndex > -1, binding.tvDetail)
            // The detail line joins five pieces: the first character of the week title followed by
            // dayIndex / 7 + 1, a bullet, the first character of the day title followed by
            // dayIndex % 7 + 1, another bullet, and programName. For example, dayIndex 9 gives
            // week 2 and day 3. With dayIndex -1, Kotlin's truncating division gives week 1 and
            // the remainder gives day 0.
            binding.tvDetail.setContents(
                *arrayOf(
                    TextContent(
                        binding.root.context.keyToString(
                            "weekTitle",
                            R.string.weekTitle
                        ).take(1) + (cell.dayIndex / 7 + 1),
                        Appearance.explore.itemSubtitle,
                        Colors.fg.gray
                    ),
                    TextContent(
                        binding.root.context.getString(R.string.bullet),
                        Appearance.explore.itemDescription.font,
                        Colors.fg.gray
                    ),
                    TextContent(
                        binding.root.context.keyToString(
                            "dayTitle",
                            R.string.dayTitle
                        )
                            .take(1) + (cell.dayIndex % 7 + 1),
                        Appearance.explore.itemSubtitle,
                        Colors.fg.gray
                    ),
                    TextContent(
                        binding.root.context.getString(R.string.bullet),
                        Appearance.explore.itemDescription.font,
                        Colors.fg.gray
                    ),
                    TextContent(
                        cell.programName,
                        Appearance.explore.itemDescription.font,
                        Colors.fg.gray
                    )
                )
            )
            // The detail line keeps 4dp above it. It gets 15dp below only when the cell has a day
            // index and no inline tag is available.
            binding.tvDetail.setPadding(
                0,
                dpToPixels(4),
                0,
                if (cell.dayIndex != -1 && !cell.isInlineTagAvailable) dpToPixels(15f) else 0
            )
            // The tint uses SRC_IN, so the arrow's shape is kept and its pixels are painted in
            // Colors.primary.
            binding.root.context?.let { ctx ->
                if (cell.showArrow) {
                    val icon = ContextCompat.getDrawable(ctx, R.drawable.arrow_right)?.apply {
                        colorFilter = PorterDuffColorFilter(Colors.primary, PorterDuff.Mode.SRC_IN)
                    }
                    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                        /* left */
                        null,
                        /* top */
                        null,
                        /* right */
                        icon,
                        /* bottom */
                        null
                    )
                } else {
                    // Drawables are cleared explicitly so that a recycled holder does not keep an
                    // arrow from an earlier cell.
                    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            // The listener is set again on every bind so that it captures the cell currently shown
            // instead of one from an earlier bind.
            binding.root.setSafeOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }
    }
}
