/*
 * Renders DetailCardActionCell items as tappable action cards in a list adapter. The on predicate
 * claims entries by type alone and records the list size. The layout block creates one binding per
 * view holder, and the bind block restyles, fills and wires that binding for every item shown.
 */
package com.seltafen.fitness.leaderboard.delegate

import android.content.res.ColorStateList
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemCardActionBinding
import com.seltafen.fitness.explore.cell.DetailCardActionCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun detailCardActionDelegate(onCellSelectListener: OnCellSelectListener): AdapterDelegate<List<Cell>> {
    // Shared by all holders of this delegate and overwritten with the list size each time the
    // predicate is called.
    var itemCount = 0
    return adapterDelegateLayoutContainer<DetailCardActionCell, Cell>(
        R.layout.item_card_action, on = { item, list, _ ->
            itemCount = list.size
            item is DetailCardActionCell
        }) {
        val binding = ItemCardActionBinding.bind(this.itemView)
        // Runs on every rebind, so all view state is set again for the new item.
        bind {
            binding.cardAction.setCardBackgroundColor(Colors.bg.card)
            binding.cardAction.setShadow(Shadows.small)
            binding.tvAction.setContent(TextContent(item.text?.trim(), Appearance.detail.body, Colors.fg.dark))

            if (item.source == ExploreEntryType.WORKOUTS) {
                binding.ivAction.imageTintList = ColorStateList.valueOf(Colors.tints.workout)
            } else {
                binding.ivAction.imageTintList = ColorStateList.valueOf(Colors.tints.workout)
            }

            (item.imageUrl as? Int)?.let {
                binding.ivAction.setImageResource(it)
            }
            (item.imageUrl as? String)?.let {
                binding.ivAction.loadImage(it)
            }

            // Registered again on each bind, so a tap reports the item currently shown.
            binding.cardAction.setSafeOnClickListener {
                onCellSelectListener.onCellSelected(item)
            }
        }
    }
}
