/*
 * Binds a read-only section header for SimpleHeaderTitleCell items in a RecyclerView list, with a
 * title, an optional subtitle and an optional separator. Unlike the info header, it takes no
 * listener, sets up no click handling, and paints the row with Colors.bg.cell instead of leaving
 * it transparent.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.ItemSimpleHeaderTitleBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderTitleCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SimpleHeaderTitleDelegate :
    AbsListItemAdapterDelegate<SimpleHeaderTitleCell, Cell, SimpleHeaderTitleDelegate.SimpleHeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SimpleHeaderViewHolder {
        return SimpleHeaderViewHolder(
            ItemSimpleHeaderTitleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is SimpleHeaderTitleCell
    }

    override fun onBindViewHolder(
        item: SimpleHeaderTitleCell, holder: SimpleHeaderViewHolder, payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Declared inner, so each holder keeps a reference to the delegate that encloses it.
     */
    inner class SimpleHeaderViewHolder(val binding: ItemSimpleHeaderTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SimpleHeaderTitleCell) {
            binding.root.setBackgroundColor(Colors.bg.cell)
            // Each optional view's flag comes from the cell: non-empty text for the title and
            // subtitle, and showSeparator for the divider.
            Visibility(!item.title.isNullOrEmpty(), binding.tvHeaderTitle)
            Visibility(!item.subTitle.isNullOrEmpty(), binding.tvHeaderSubTitle)
            Visibility(item.showSeparator, binding.separatorView)
            binding.separatorView.setBackgroundColor(Colors.strokes.regular)

            binding.tvHeaderTitle.setContent(
                TextContent(
                    item.title, Appearance.form.title, Colors.fg.primary
                )
            )
            // The subtitle uses Appearance.detail.body in Colors.fg.gray. SimpleHeaderInfoDelegate
            // uses Font.body.regular with Colors.fg.dark instead.
            binding.tvHeaderSubTitle.setContent(
                TextContent(
                    item.subTitle, Appearance.detail.body, Colors.fg.gray
                )
            )
        }
    }
}
