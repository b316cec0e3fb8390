/*
 * Binds the "made by" cell of a schedule detail list. It loads the creator's thumbnail and sets
 * the localized title in the regular body font and gray. It also attaches a click action that
 * reports the cell's item to the detail listener.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.databinding.ItemScheduleMadeByBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

class ScheduleMadeByBindAction(private val binding: ItemScheduleMadeByBinding,
                               private val holder: AdapterDelegateLayoutContainerViewHolder<ScheduleDetailMadeByCell>,
                               private val listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener) :
        (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        binding.ivImage.loadImage(holder.item.madeBy.thumbnail)
        binding.tvTitle.setContent(TextContent(holder.item.madeBy.titleLocalized, Font.body.regular2, Colors.fg.gray))
        // A new click action is built on every bind and holds the holder rather than the item, so
        // a click reports whichever item the holder has when the click happens.
        binding.layoutParent.setSafeOnClickListener(ScheduleMadeByClickAction(listener, holder))
    }
}
