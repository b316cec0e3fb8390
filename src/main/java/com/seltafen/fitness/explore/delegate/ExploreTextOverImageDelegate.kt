/*
 * Draws explore entries as their title over the image and holds cardWidth, the width rule shared
 * with the text-below-image cards. The delegate builds one bind action per holder with 16 dp and
 * 12 dp gaps, an item-count Ref.IntRef and the screen width. On each bind, adjustView recomputes
 * the width from the adapter's current item count, toggles the gradient overlay and sets the tap.
 */
package com.seltafen.fitness.explore.delegate

import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreTextOverImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExploreTextOverImageCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import kotlin.jvm.internal.Ref

/**
 * Explore entries drawn as their title over their image; a tap opens the entry.
 */
fun exploreTextOverImageDelegate(
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean = false
): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreTextOverImageCell, Cell>(
        layout = R.layout.item_explore_text_over_image,
        on = { item, _, _ -> item is ExploreTextOverImageCell }
    ) {
        val binding = ItemExploreTextOverImageBinding.bind(itemView)
        bind(
            ExploreTextOverImageBindAction(
                binding, this, dpToPixels(16), dpToPixels(12), isVerticalList, Ref.IntRef(),
                context.resources.displayMetrics.widthPixels, listener
            )
        )
    }

/**
 * Sizes a card to its share of the row: a grid cell fills its column, a horizontal rail shows
 * spanCount cards across the screen. A tap on the card opens the entry.
 */
internal fun adjustView(
    binding: ItemExploreTextOverImageBinding,
    holder: AdapterDelegateLayoutContainerViewHolder<ExploreTextOverImageCell>,
    edgeGap: Int,
    itemGap: Int,
    isVerticalList: Boolean,
    itemCount: Ref.IntRef,
    screenWidth: Int,
    listener: ExploreAdapter.ExploreCellClickListener?
) {
    itemCount.element = holder.bindingAdapter?.itemCount ?: 1
    binding.root.layoutParams = binding.root.layoutParams.apply {
        width = cardWidth(isVerticalList, holder.item.spanCount, itemCount.element, edgeGap, itemGap, screenWidth)
    }
    // The gradient view shows only for cells whose useGradientOverlay is set.
    Visibility(holder.item.useGradientOverlay, binding.viewGradient)
    // The listener is nullable here, so a tap does nothing when no listener is given.
    binding.root.setSafeOnClickListener { listener?.onItemClick(holder.item) }
}

/**
 * Returns a card width in pixels. It is full width in a vertical list or when the list has at most
 * one item. Otherwise it is the screen width, less one edge gap and one item gap per visible card,
 * divided by spanCount.
 */
internal fun cardWidth(
    isVerticalList: Boolean,
    spanCount: Float,
    itemCount: Int,
    edgeGap: Int,
    itemGap: Int,
    screenWidth: Int
): Int {
    if (isVerticalList || itemCount <= 1) return ViewGroup.LayoutParams.MATCH_PARENT
    // A span below 1 is raised to 1, so the divisor is never zero or a fraction that would widen
    // cards past the screen.
    val span = spanCount.coerceAtLeast(1f)
    // Example: screen 1080, edge gap 48, item gap 36, span 2.5 gives (1080 - 48 - 90) / 2.5 =
    // 376.8, truncated to 376.
    return ((screenWidth - edgeGap - itemGap * span) / span).toInt()
}
