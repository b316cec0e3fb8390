/*
 * Builds the adapter delegate that shows DetailTitleCell rows as one title text view. The DSL
 * delegate pairs a matcher that claims DetailTitleCell items, an initializer that binds the view
 * once per holder and registers a bind block, and a factory that inflates the layout without
 * attaching it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.seltafen.fitness.common.adapterDelegates

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleDetailTitleBinding
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.DslLayoutContainerListAdapterDelegate

fun detailTitleDelegate(isDetailView: Boolean = false): AdapterDelegate<List<Cell>> {
    var itemCount = 0
    return DslLayoutContainerListAdapterDelegate<DetailTitleCell, Cell>(
            R.layout.item_schedule_detail_title,
            { item, items, _ ->
                itemCount = items.size
                item is DetailTitleCell
            },
            {
                val binding: ItemScheduleDetailTitleBinding = ItemScheduleDetailTitleBinding.bind(this.itemView)

                this.bind {
                    // Only the first row of a detail view is pushed down by the action bar height,
                    // so its title starts below the bar covering the top of the list. If the theme
                    // attribute cannot be resolved, the margin is left unchanged.
                    if (this.adapterPosition == 0 && isDetailView) {
                        val tv = TypedValue()
                        val lp = binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams
                        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                            // actionBarSize is a dimension attribute, so its packed data is
                            // converted to whole pixels for the current display density.
                            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, binding.root.resources.displayMetrics)
                            lp.topMargin = actionBarHeight
                            binding.tvTitle.layoutParams = lp
                        }
                    }
                    binding.tvTitle.setContent(TextContent(this.item.text?.trim()?.toString(), if (this.item.isSubTitle) Appearance.sheet.title else Appearance.detail.title, Colors.fg.primary))
                }

            },
            { parent, layoutRes ->
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            }

    )
}
