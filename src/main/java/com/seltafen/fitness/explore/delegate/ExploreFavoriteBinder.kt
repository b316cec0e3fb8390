/*
 * Paints one entry of the explore favorites list from holder.item, which must already hold the
 * current entry when invoke runs. It sets theme colours, the title, a token-styled subtitle, the
 * bookmark, the image and the click actions. It then shows the lock icon from a flag fixed at
 * construction. Both click actions are rebuilt on every call, so they act on the entry the holder
 * shows now.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.fitness.explore.adapter.ExploreFavoriteAdapter
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.FBRoundedImageView
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

class ExploreFavoriteBinder(
    private val binding: ItemExploreFavoriteCellBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreFavoriteCell>,
    private val isLockState: Boolean,
    private val listener: ExploreFavoriteAdapter.ExploreCellClickListener
) : (List<Any?>) -> Unit {

    override fun invoke(p1: List<Any?>) {
        binding.root.setBackgroundColor(Colors.bg.primary)

        binding.separator.setBackgroundColor(Colors.strokes.regular)

        // Leading whitespace is trimmed from the title, and a null title passes through as null.
        binding.tvTitle.setContent(
            TextContent(
                holder.item.title?.trimStart(),
                Appearance.list.title,
                Colors.fg.primary
            )
        )

        // The subtitle view is shown only when the subtitle has text; when it is empty the block
        // below is skipped and the view's earlier content is not overwritten.
        Visibility(!holder.item.subTitle.isNullOrEmpty(), binding.tvSubTitle)


        if (!holder.item.subTitle.isNullOrEmpty()) {
            val list = ArrayList<TextContent>()

            // "<" and numbers use the subtitle style, other words the unit style
            (holder.item.subTitle ?: "").split(" ").map { it.trim() }.forEach {
                // For "< 30 min" the tokens are "<", "30" and "min": the first two get the
                // subtitle style and "min" gets the unit style; any token starting with "<" is
                // written as "<" alone.
                if (it.startsWith("<")) {
                    list.add(TextContent("<", Appearance.list.subtitle, Colors.fg.gray))
                } else if (it.toIntOrNull() != null) {
                    list.add(TextContent(it, Appearance.list.subtitle, Colors.fg.gray))
                } else {
                    list.add(TextContent(it, Appearance.list.unit, Colors.fg.gray))
                }
            }

            binding.tvSubTitle.setContents(*list.toTypedArray())
        }

        showBookmark(binding, holder)

        binding.imageItem.setCorner(FBRoundedImageView.Corner.DYNAMIC)
        binding.imageItem.loadImage(
            holder.item.imageUrl,
            PlaceHolderVariant.LOGO,
            when (holder.item.type) {
                // The entry type picks the image overlay: workouts and meal plans each get their
                // own, and any other value, null included, falls to OTHER.
                ExploreEntryType.WORKOUTS.value -> FBOverlayImageView.ContentType.WORKOUT
                ExploreEntryType.MEAL_PLANS.value -> FBOverlayImageView.ContentType.MEAL
                else -> FBOverlayImageView.ContentType.OTHER
            }
        )



        binding.ivBookmark.setSafeOnClickListener(BookmarkClickAction(holder, listener, binding))

        binding.root.setSafeOnClickListener(RootClickAction(listener, holder))

        // The lock flag comes from the constructor, so every entry bound by one binder shares it.
        Visibility(isLockState, binding.ivLock)
    }
}
