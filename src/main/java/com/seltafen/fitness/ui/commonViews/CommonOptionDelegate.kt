/*
 * Shows CommonOptionCell items in a RecyclerView through an adapter delegate. isForViewType picks
 * those cells out of the mixed Cell list, onCreateViewHolder inflates the option layout, and
 * onBindViewHolder hands each cell to the view holder's bind. bind styles the title, shows or
 * hides the divider and both icons, and sends clicks to the single itemClick callback that the
 * delegate passes into every holder.
 */
package com.seltafen.fitness.ui.commonViews

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCommonOptionBinding
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class CommonOptionDelegate(
    private val itemClick: CommonOptionAdapter.CommonOptionItemClick
) : AbsListItemAdapterDelegate<CommonOptionCell, Cell, CommonOptionDelegate.CommonOptionViewHolder>() {

    /**
     * The binding default runs bind(itemView) once per holder, so the same view references are
     * reused every time the holder is recycled.
     */
    class CommonOptionViewHolder(
        itemView: View,
        private val itemClick: CommonOptionAdapter.CommonOptionItemClick,
        private val cellLCommonOptionBinding: CellCommonOptionBinding = CellCommonOptionBinding.bind(itemView)
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Every branch sets visibility, gravity and margins again, because a recycled holder still
         * carries the layout of the cell it showed before.
         */
        fun bind(
            commonOptionCell: CommonOptionCell
        ) {
            with(cellLCommonOptionBinding) {
                layoutOption.setBackgroundColor(Color.TRANSPARENT)
                divider.layoutParams.height = Theme.sepWidth
                divider.setBackgroundColor(Colors.bg.separator)
                // The divider is shown only when the cell is not flagged as lastItem, so the final
                // row has no separator below it.
                Visibility(!commonOptionCell.lastItem, divider)

                tvTitle.setContent(
                    TextContent(
                        commonOptionCell.title,
                        Font.title.h17.font,
                        Colors.fg.primary
                    )
                )

                // With a left icon, the icon is tinted with the primary colour and the title is
                // start-aligned, 12dp after the icon.
                if (commonOptionCell.icon != null) {
                    ivIcon.setImageResource(commonOptionCell.icon!!)
                    ivIcon.setColorFilter(Colors.fg.primary)
                    Visibility(true, ivIcon)
                    tvTitle.gravity = Gravity.START
                    (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                        12.dpToPixels()
                } else {
                    Visibility(false, ivIcon)
                    tvTitle.gravity = Gravity.CENTER
                    (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0.dpToPixels()
                }

                // This block runs after the left-icon block, so its gravity and marginStart win.
                // For example, a cell with an icon but no rightIcon ends with CENTER gravity and a
                // 0 margin.
                if (commonOptionCell.rightIcon != null) {
                    ivRightIcon.setImageResource(commonOptionCell.rightIcon!!)
                    ivRightIcon.setColorFilter(Colors.fg.dark)
                    Visibility(true, ivRightIcon)
                    tvTitle.gravity = Gravity.START
                    (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                        20.dpToPixels()
                    (ivRightIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd =
                        20.dpToPixels()
                } else {
                    Visibility(false, ivRightIcon)
                    tvTitle.gravity = Gravity.CENTER
                    (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0.dpToPixels()
                }

                // The listener is set again on each bind so a click reports the cell that is bound
                // now, not an earlier one.
                itemView.setOnClickListener {
                    itemClick.onItemClick(commonOptionCell)
                }
            }
        }
    }

    /**
     * The method is called when a new ViewHolder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup): CommonOptionDelegate.CommonOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_common_option, parent, false)
        return CommonOptionViewHolder(view, itemClick)
    }

    /**
     * Check if this Adapter can handle the item at the specific position inside of the RecyclerView.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        // Only CommonOptionCell items are claimed; other Cell types in the same list fall through
        // to other delegates.
        return item is CommonOptionCell
    }

    /**
     * Bind your ViewHolder.
     */
    override fun onBindViewHolder(
        item: CommonOptionCell,
        holder: CommonOptionViewHolder,
        payloads: List<Any>
    ) {
        holder.bind(item)
    }
}
