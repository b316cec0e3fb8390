/*
 * Draws explore entries as an image card with the title beneath, sized and aligned within a rail.
 * The delegate builds one ExploreTextBelowImageBindAction per holder, holding the gaps in pixels,
 * the screen width and two Ref.IntRef counters that live as long as that holder. adjustView reads
 * and updates those counters on each bind, and setupActions paints the bookmark state.
 * ExploreTextBelowImageBookmarkClickAction flips the bookmark, repaints through setupActions, then
 * reports to the listener.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import kotlin.jvm.internal.Ref

/**
 * Explore entries drawn as their image with the title below; a tap opens the entry, the bookmark
 * toggles it.
 */
fun exploreTextBelowImageDelegate(
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean = false
): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreTextBelowImageCell, Cell>(
        layout = R.layout.item_explore_text_below_image,
        on = { item, _, _ -> item is ExploreTextBelowImageCell }
    ) {
        val binding = ItemExploreTextBelowImageBinding.bind(itemView)
        // The edge gap is 16 dp and the item gap 12 dp. Both IntRefs are created here, once per
        // holder, so the stored title height carries over between rebinds of the same holder, not
        // between different holders.
        bind(
            ExploreTextBelowImageBindAction(
                binding, this, dpToPixels(16), dpToPixels(12), isVerticalList, Ref.IntRef(),
                Ref.IntRef(), context.resources.displayMetrics.widthPixels, listener
            )
        )
    }

/**
 * Sizes the card like the text-over-image cards and keeps the detail area below the image as
 * tall as the tallest one bound so far, so a rail's cards line up.
 */
internal fun adjustView(
    binding: ItemExploreTextBelowImageBinding,
    holder: AdapterDelegateLayoutContainerViewHolder<out ExploreItemCell>,
    edgeGap: Int,
    itemGap: Int,
    isVerticalList: Boolean,
    itemCount: Ref.IntRef,
    minDetailContainerHeight: Ref.IntRef,
    screenWidth: Int,
    listener: ExploreAdapter.ExploreCellClickListener
) {
    // A holder not attached to an adapter counts as one item, which makes cardWidth return
    // MATCH_PARENT.
    itemCount.element = holder.bindingAdapter?.itemCount ?: 1
    // Cells of any other ExploreItemCell type fall back to a span of two cards per screen.
    val spanCount = (holder.item as? ExploreTextBelowImageCell)?.spanCount ?: 2f
    binding.root.layoutParams = binding.root.layoutParams.apply {
        width = cardWidth(isVerticalList, spanCount, itemCount.element, edgeGap, itemGap, screenWidth)
    }
    // The minimum is applied before the new height is read, so it comes from earlier binds only.
    // tvTitle.height is the laid-out height, which is 0 before the first layout pass, so a fresh
    // view's first bind leaves the stored value unchanged.
    binding.tvTitle.minHeight = minDetailContainerHeight.element
    // Example: the stored value is 120 px and this title is laid out at 150 px. minHeight is set
    // to 120 now, and the stored value grows to 150 for the next bind.
    minDetailContainerHeight.element = maxOf(minDetailContainerHeight.element, binding.tvTitle.height)
    // The lambda reads holder.item at tap time, so a recycled holder reports the item it currently
    // shows.
    binding.root.setSafeOnClickListener { listener.onItemClick(holder.item) }
}

/**
 * Shows the bookmark only where the entry can be bookmarked, filled while it is bookmarked.
 */
internal fun AdapterDelegateLayoutContainerViewHolder<out ExploreItemCell>.setupActions(
    binding: ItemExploreTextBelowImageBinding,
    bookmarkColor: Int
) {
    // Locked entries never show the bookmark, even when bookmarking is enabled.
    Visibility(item.isBookmarkEnabled && !item.isLocked, binding.cardLayoutBookmark)
    binding.ivBookmark.setImageResource(
        if (item.isBookmarked) R.drawable.ic_fd_bookmark_checked else R.drawable.ic_fd_bookmark_unchecked
    )
    // Both icon states take the same bookmarkColor tint.
    binding.ivBookmark.setColorFilter(bookmarkColor)
}

/**
 * Flips the entry's bookmark at once and reports it to the listener, which stores it.
 */
internal class ExploreTextBelowImageBookmarkClickAction(
    private val holder: AdapterDelegateLayoutContainerViewHolder<out ExploreItemCell>,
    private val bookmarkColor: Int,
    private val listener: ExploreAdapter.ExploreCellClickListener,
    private val binding: ItemExploreTextBelowImageBinding
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        // The cell is changed in place before the listener is called, so the listener receives the
        // flipped value.
        holder.item.isBookmarked = !holder.item.isBookmarked
        // Repainting here updates the icon at once, without waiting for the adapter to rebind.
        holder.setupActions(binding, bookmarkColor)
        listener.onItemBookmarkClicked(holder.item)
    }
}
