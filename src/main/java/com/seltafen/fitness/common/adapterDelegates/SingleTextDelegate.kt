/*
 * Renders four kinds of list cell (trainer header, location picker, dashboard detail, dashboard
 * inline tag) into one shared single-text row layout for an adapter-delegates RecyclerView
 * adapter. isForViewType claims these four types. onCreateViewHolder inflates the binding.
 * onBindViewHolder first clears click state, then dispatches by runtime type to the matching
 * overloaded bind on the holder. Each bind sets the right icon and divider visibility, margins and
 * the styled title text. Only the location picker bind makes the row clickable, forwarding the
 * tapped cell to the shared onCellSelectListener.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSingleTextBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceTrainerHeaderCell
import com.seltafen.fitness.modules.home.dashboard.DashboardDetailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardInlineTagCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * onCellSelectListener is invoked only for LocationPickerCell taps; rows of the other three types
 * stay unclickable.
 */
class SingleTextDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, SingleTextDelegate.SingleTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SingleTextViewHolder {
        val binding = CellSingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SingleTextViewHolder(binding)
    }

    /**
     * Any other Cell is left to a different delegate. The when in onBindViewHolder matches exactly
     * these same four types, so the two lists must be changed together or a claimed item would
     * bind nothing.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is ServiceTrainerHeaderCell || item is LocationPickerCell || item is DashboardDetailCell
                || item is DashboardInlineTagCell
    }

    override fun onBindViewHolder(item: Cell, holder: SingleTextViewHolder, payloads: MutableList<Any>) {
        // Cleared on every bind because a recycled holder may still hold the listener from a
        // LocationPickerCell. Without this, a header or dashboard row could forward taps for a
        // stale location cell.
        holder.binding.root.setOnClickListener(null)
        holder.binding.root.isClickable = false
        when (item) {
            is ServiceTrainerHeaderCell -> holder.bind(item)
            is LocationPickerCell -> holder.bind(item)
            is DashboardDetailCell -> holder.bind(item)
            is DashboardInlineTagCell -> holder.bind(item)
        }
    }

    inner class SingleTextViewHolder(val binding: CellSingleTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets 15dp left and right padding and zero vertical padding. It is called only by the
         * header and location binds.
         */
        private fun configure() = binding.run {
            val dpToPixels = 15.dpToPixels()
            root.setPadding(dpToPixels, 0, dpToPixels, 0)
        }

        fun bind(cell: ServiceTrainerHeaderCell) = binding.run {
            configure()

            Visibility(false, ivIconRight, divider)

            // The header uses a 40dp top margin, while the location bind sets 15dp, so whichever
            // bind runs last decides the margin on a reused view.
            tvTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = 40.dpToPixels()
            }
            tvTitle.setContent(TextContent(cell.title, DashboardStyle.sectionTitleFont, Colors.fg.primary))
        }

        fun bind(cell: LocationPickerCell) = binding.run {
            configure()

            Visibility(true, ivIconRight)
            // The last location in the list hides its divider, so no separator is drawn below the
            // final row.
            Visibility(!cell.isLast, divider)

            // The height is written straight onto the existing layoutParams object. The
            // updateLayoutParams call that follows reassigns the params to the view, which
            // requests the layout that applies the new height.
            divider.layoutParams.height = Theme.sepWidth
            divider.setBackgroundColor(Colors.bg.separator)
            divider.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = 15.dpToPixels()
            }

            tvTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = 15.dpToPixels()
            }

            tvTitle.setContent(TextContent(cell.location, Font.body.medium.font, Colors.fg.primary))

            root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }

        /**
         * Holders are reused across cell types. This bind doesn't call configure(), and none of
         * the binds reset every property the others set (padding, maxLines, ellipsize, title
         * margin, divider size), so a recycled view can carry values from an
         * earlier bind of another type.
         */
        fun bind(cell: DashboardDetailCell) = binding.run {
            // The bottom margin is turned off when the cell reports an inline tag as available.
            root.rootMargins(false, enableBottomMargin = !cell.isInlineTagAvailable())
            Visibility(false, ivIconRight, divider)

            tvTitle.maxLines = 1
            tvTitle.ellipsize = TextUtils.TruncateAt.END
            // Only the first character of each looked-up title is used in the label below.
            val week = binding.root.context.keyToString("weekTitle", R.string.weekTitle)
            val day = binding.root.context.keyToString("dayTitle", R.string.dayTitle)
            // Abbreviated week and day labels (first letter + 1-based number), then the name
            tvTitle.setContents(
                TextContent(
                    text = "${(week.take(1))}${(cell.dayIndex / 7 + 1)}",
                    font = Appearance.explore.itemSubtitle,
                    color = Colors.fg.gray
                ),
                TextContent(
                    text = binding.root.context.getString(R.string.bullet),
                    font = Appearance.explore.itemDescription.font,
                    color = Colors.fg.gray
                ),
                TextContent(
                    text = "${(day.take(1))}${cell.dayIndex % 7 + 1}",
                    font = Appearance.explore.itemSubtitle,
                    color = Colors.fg.gray
                ),
                TextContent(
                    text = binding.root.context.getString(R.string.bullet),
                    font = Appearance.explore.itemDescription.font,
                    color = Colors.fg.gray
                ), TextContent(
                    text = cell.name,
                    font = Appearance.explore.itemDescription.font,
                    color = Colors.fg.gray
                )
            )


        }

        fun bind(cell: DashboardInlineTagCell) = binding.run {
            root.rootMargins(false)
            Visibility(false, ivIconRight, divider)

            // This bind and the detail bind both limit the title to one line ending in an
            // ellipsis, so a long tag value is cut off rather than wrapped.
            tvTitle.maxLines = 1
            tvTitle.ellipsize = TextUtils.TruncateAt.END
            tvTitle.setContent(
                TextContent(
                    text = cell.tagValue,
                    font = Appearance.explore.itemTitleHeavy,
                    color = Colors.iconTint
                )
            )
        }

    }
}
