/*
 * Binds each CustomMealHeaderCell into the simple header layout on a secondary background. The
 * title uses the form title style, and the description is a gray subtitle shown only when it is
 * not empty. The separator is always hidden. Every bind sets both visibility and content for each
 * view, so a recycled row never keeps an earlier cell's subtitle.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.ItemSimpleHeaderTitleBinding
import com.seltafen.fitness.nutrition.CustomMealHeaderCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A section title of the custom meal form, with the serving it describes under it. */
class CustomMealHeaderDelegate :
    AbsListItemAdapterDelegate<CustomMealHeaderCell, Cell, CustomMealHeaderDelegate.HeaderViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is CustomMealHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(ItemSimpleHeaderTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: CustomMealHeaderCell, holder: HeaderViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class HeaderViewHolder(val binding: ItemSimpleHeaderTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CustomMealHeaderCell) {
            binding.root.setBackgroundColor(Colors.bg.secondary)
            // An empty desc hides the subtitle; its text is still set below, to the empty string.
            Visibility(item.desc.isNotEmpty(), binding.tvHeaderSubTitle)
            Visibility(false, binding.separatorView)
            binding.tvHeaderTitle.setContent(TextContent(item.title, Appearance.form.title, Colors.fg.primary))
            binding.tvHeaderSubTitle.setContent(TextContent(item.desc, Appearance.detail.body, Colors.fg.gray))
        }
    }
}
