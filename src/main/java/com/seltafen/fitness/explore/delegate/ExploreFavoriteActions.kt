/*
 * Click handling for favourite rows. Each action holds the view holder and reads holder.item when
 * tapped, so a recycled row acts on the cell it shows now. The bookmark action changes the cell
 * itself before telling the listener. Adapter data, the drawn icon and the listener's view of the
 * cell therefore agree at once, before any store replies.
 */
package com.seltafen.fitness.explore.delegate

import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.fitness.explore.adapter.ExploreFavoriteAdapter
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

/**
 * Draws the checked or unchecked bookmark icon from the cell's current flag.
 */
internal fun showBookmark(
    binding: ItemExploreFavoriteCellBinding,
    holder: AdapterDelegateLayoutContainerViewHolder<ExploreFavoriteCell>
) {
    binding.ivBookmark.setIcon(
        if (holder.item.isBookmarked) R.drawable.ic_fd_bookmark_checked else R.drawable.ic_fd_bookmark_unchecked
    )
}

/**
 * Flips the bookmark on screen at once and tells the listener, which stores it.
 */
internal class BookmarkClickAction(
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreFavoriteCell>,
    private val listener: ExploreFavoriteAdapter.ExploreCellClickListener,
    private val binding: ItemExploreFavoriteCellBinding
) : (View) -> Unit {
    /**
     * The order matters: the flag flips first, then the icon is redrawn from it, then the listener
     * gets the changed cell. A listener that reads isBookmarked sees the new value.
     */
    override fun invoke(view: View) {
        holder.item.isBookmarked = !holder.item.isBookmarked
        showBookmark(binding, holder)
        listener.onBookmarkClick(holder.item)
    }
}

/**
 * A tap anywhere on the row opens the favourite through the listener.
 */
internal class RootClickAction(
    private val listener: ExploreFavoriteAdapter.ExploreCellClickListener,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreFavoriteCell>
) : (View) -> Unit {
    override fun invoke(view: View) {
        listener.onItemClick(holder.item)
    }
}
