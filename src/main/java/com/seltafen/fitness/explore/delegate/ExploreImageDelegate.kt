/*
 * Adapter delegate for ExploreImageCell items. It reuses the text-below-image card layout and
 * hides that card's texts and schedule tag. The binding is made once per view holder. Each bind
 * lays out the card through adjustView, loads the image, styles the bookmark tag, and wires
 * actions. An unlocked item also gets a bookmark click. The lock icon shows only for a cell that
 * is both lockable and locked.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.modules.explore.ExploreImageCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import kotlin.jvm.internal.Ref

/**
 * Explore entries drawn as their image alone, on the text-below-image card with its texts hidden.
 */
fun exploreImageDelegate(
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean = false
): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreImageCell, Cell>(
        layout = R.layout.item_explore_text_below_image,
        on = { item, _, _ -> item is ExploreImageCell }
    ) {
        // Bound once per view holder and shared by every later bind.
        val binding = ItemExploreTextBelowImageBinding.bind(itemView)
        // Runs on every bind, including recycled holders.
        bind {
            // Receives 16 dp and 12 dp converted to pixels, the screen width in pixels, and two
            // new IntRefs created on every bind.
            adjustView(
                binding, this, dpToPixels(16), dpToPixels(12), isVerticalList, Ref.IntRef(),
                Ref.IntRef(), context.resources.displayMetrics.widthPixels, listener
            )
            // The layout's title, subtitle and schedule tag stay hidden, leaving only the image.
            Visibility(false, binding.tvTitle, binding.tvSubTitle, binding.cardLayoutScheduleTag)
            // The big placeholder is used both while loading and on error.
            binding.ivImage.loadImage(item.imageUrl, PlaceHolderVariant.BIG, PlaceHolderVariant.BIG)
            // The bookmark tag is configured once per bind, and the value it returns is passed on
            // to both bookmark actions.
            val bookmarkColor = binding.cardLayoutBookmark.configureBBTag(false, 6f, 0f)
            setupActions(binding, bookmarkColor)
            // Only unlocked items get a bookmark click listener.
            if (!item.isLocked) {
                binding.ivBookmark.setSafeOnClickListener(
                    ExploreTextBelowImageBookmarkClickAction(this, bookmarkColor, listener, binding)
                )
            }
            Visibility(item.isLockable && item.isLocked, binding.ivLock)
        }
    }
