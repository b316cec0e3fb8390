/*
 * Shows a class's steps in a list, each drawn by one delegate as a row that starts with the
 * dot_text string.
 */
package com.seltafen.fitness.groupClasses.adapter

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleDetailTitleBinding
import com.seltafen.fitness.modules.groupClasses.ClassDetailCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** The steps of a class's additional details, one bulleted row each. */
class ClassDetailStepsAdapter : ListDelegationAdapter<List<Cell>>() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateLayoutContainer<ClassDetailCell, Cell>(R.layout.item_schedule_detail_title) {
                // The view binding is made once per view holder, while the bind block runs for
                // every item shown in that holder.
                val binding = ItemScheduleDetailTitleBinding.bind(itemView)
                bind {
                    binding.tvTitle.setContent(
                        TextContent("${getString(R.string.dot_text)} ${item.step}", Appearance.detail.body, Colors.fg.primary)
                    )
                }
            }
        )
    }

    /**
     * Replaces the list and redraws every row; no diff is done.
     */
    fun updateItems(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }
}
