/*
 * Binds a section spacer cell: it shows or hides two accent lines and a top gap from the cell's
 * flags, and shows a title styled from the current page style only when that title has text.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.databinding.ItemExploreSpaceBinding
import com.seltafen.fitness.explore.cell.ExploreItemSpaceCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class ExploreSpaceBindAction(
    private val binding: ItemExploreSpaceBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreItemSpaceCell>
) : (List<Any>) -> Unit {

    override fun invoke(list: List<Any>) {
        if (holder.item.drawAccent) {
            Visibility(
                true,
                binding.spaceLineStart,
                binding.spaceLineEnd
            )
            // Both lines take the accent colour from whichever page style is current at bind time.
            binding.spaceLineStart.setBackgroundColor(PageStyle.current.spacerSectionAccentColor)
            binding.spaceLineEnd.setBackgroundColor(PageStyle.current.spacerSectionAccentColor)
        } else {
            Visibility(
                false,
                binding.spaceLineStart,
                binding.spaceLineEnd
            )
        }

        if (holder.item.hasTopMargin)
            Visibility(true, binding.topSpace)
        else
            Visibility(false, binding.topSpace)

        binding.tvTitle.setContent(
            TextContent(
                holder.item.title,
                PageStyle.homeSpacerTitleFont,
                PageStyle.current.spacerSectionTitleColor
            )
        )

        // The content is set before this check, so an empty title is still assigned to the view
        // but the view is hidden.
        Visibility(holder.item.title.isNotEmpty(), binding.tvTitle)

    }
}
