/*
 * Binds an explore card with its text below the image: it first hands layout sizing to adjustView,
 * then fills the title, subtitle, image, schedule tag and lock icon from the cell. The image is
 * either a solid alternate colour or a loaded picture, and the subtitle is built from styled
 * pieces. Two tag colours from configureBBTag are reused later, one for the schedule tag text and
 * one for the bookmark, which goes into setupActions and the bookmark click action. Item count and
 * minimum detail height arrive as IntRef boxes, so whoever holds the same ref shares one value
 * rather than a copy.
 */
package com.seltafen.fitness.explore.delegate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.getNumberStringTextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import kotlin.jvm.internal.Ref

internal class ExploreTextBelowImageBindAction(
    private val binding: ItemExploreTextBelowImageBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreTextBelowImageCell>,
    private val edgeGap: Int,
    private val itemGap: Int,
    private val isVerticalList: Boolean,
    private val itemCount: Ref.IntRef,
    private val minDetailContainerHeight: Ref.IntRef,
    private val screenWidth: Int,
    private val listener: ExploreAdapter.ExploreCellClickListener
) : (List<Any>) -> Unit {
    override fun invoke(list: List<Any>) {
        adjustView(
            binding,
            holder,
            edgeGap,
            itemGap,
            isVerticalList,
            itemCount,
            minDetailContainerHeight,
            screenWidth,
            listener
        )

        val schTagColor = binding.cardLayoutScheduleTag.configureBBTag(radius = 8)
        val bookmarkColor = binding.cardLayoutBookmark.configureBBTag(false, 6f, 0f)

        binding.tvTitle.setContent(
            TextContent(
                holder.item.textTitle,
                PageStyle.homeItemTitleFont,
                PageStyle.current.homeItemTitleColor
            )
        )

        // Null and empty subtitles both hide the view, yet text is still set below, with an empty
        // string standing in for null.
        binding.tvSubTitle.setVisibility(!holder.item.textSubTitle.isNullOrEmpty())

        // Without an image, fill with the alternate colour when one is given
        if (holder.item.imageUrl.isNullOrEmpty() && !holder.item.altColor.isNullOrEmpty()) {
            // Any '#' is stripped and one is prepended, so "FF8800" and "#FF8800" both parse to
            // the same colour; Color.parseColor throws IllegalArgumentException on text it cannot
            // read.
            val color = holder.item.altColor
            binding.ivImage.setImageDrawable(
                ColorDrawable(Color.parseColor("#" + color?.replace("#", "")))
            )
        } else {
            // This branch is also reached when both the URL and the alternate colour are missing,
            // which passes a null or empty URL to loadImage.
            binding.ivImage.loadImage(
                holder.item.imageUrl, PlaceHolderVariant.BIG,
                PlaceHolderVariant.BIG
            )
        }

        // The same description colour goes to both parts, so numbers and words differ only in
        // font: semibold for numbers, regular for words.
        val subtitleList =
            (holder.item.textSubTitle ?: "").getNumberStringTextContent(
                colorNumber = PageStyle.current.homeItemDescColor, colorString =
                PageStyle.current.homeItemDescColor,
                fontNumber =
                PageStyle.homeItemDescFontSemiBold, fontString = PageStyle.homeItemDescFont
            ).toTypedArray()
        binding.tvSubTitle.setContents(*subtitleList)


        holder.setupActions(binding, bookmarkColor)

        // Locked items get no bookmark click action from this bind.
        if (holder.item.isLocked.not()) {
            binding.ivBookmark.setSafeOnClickListener(
                ExploreTextBelowImageBookmarkClickAction(
                    holder,
                    bookmarkColor,
                    listener,
                    binding
                )
            )
        }

        if (holder.item.schTag.isNullOrEmpty().not()) {
            Visibility(true, binding.cardLayoutScheduleTag)
            binding.tvScheduleTag.setContent(
                TextContent(
                    holder.item.schTag,
                    Appearance.explore.tag, schTagColor
                )
            )
        } else {
            Visibility(false, binding.cardLayoutScheduleTag)
        }

        if (holder.item.isLockable) {
            // The lock icon shows only when the item is both lockable and locked; a non-lockable
            // item hides it even if isLocked is true.
            Visibility(holder.item.isLocked, binding.ivLock)
        } else
            Visibility(false, binding.ivLock)

    }
}
