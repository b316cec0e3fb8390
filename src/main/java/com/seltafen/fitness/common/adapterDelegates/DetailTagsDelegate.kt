/*
 * Renders a DetailTagCell as a container of tag chips, matching list items by type alone. The
 * container binding is created once per view holder. On every bind the container is emptied and
 * refilled with one inflated chip per string in tagList. Each chip uses the meal tint on a
 * translucent card.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.seltafen.fitness.common.adapterDelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemDetailTagBinding
import com.seltafen.fitness.databinding.ItemDetailTagContainerBinding
import com.seltafen.fitness.explore.cell.DetailTagCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.DslLayoutContainerListAdapterDelegate

fun detailTagsDelegate(): AdapterDelegate<List<Cell>> {
    var itemCount = 0
    return DslLayoutContainerListAdapterDelegate<DetailTagCell, Cell>(
        R.layout.item_detail_tag_container,
        { item: Cell, items: List<Cell>, _: Int ->
            itemCount = items.size
            item is DetailTagCell
        },
        {
            val holder: AdapterDelegateLayoutContainerViewHolder<DetailTagCell> = this
            val binding = ItemDetailTagContainerBinding.bind(holder.itemView)
            holder.bind {
                // Views are recycled, so without clearing, chips from the previously bound cell
                // would stay and new ones would pile up after them.
                binding.tagsContainer.removeAllViews()
                // A null or empty tagList leaves the container empty, and duplicate strings give
                // duplicate chips. For example, three tags yield three child views.
                holder.item.tagList?.forEach {
                    // Inflating against the container with attach set to false gives the chip the
                    // container's layout params, while the explicit addView below controls when it
                    // is added.
                    ItemDetailTagBinding.inflate(
                        LayoutInflater.from(binding.root.context),
                        binding.tagsContainer,
                        false
                    ).run {
                        tvTag.setContent(TextContent(it, Font.body.infoHeavySmall.font, Colors.tints.meal))
                        cvTag.setCardBackgroundColor(Colors.bg.translucent)
                        // Chips are appended in forEach order, so they appear in the same order as
                        // tagList.
                        binding.tagsContainer.addView(root)
                    }
                }
            }
        },
        { parent: ViewGroup, i: Int ->
            LayoutInflater.from(parent.context).inflate(i, parent, false)
        })
}
