/*
 * Binds one workout cell in the download list built with the AdapterDelegates DSL. The binder runs
 * with the payload list each time the holder is bound, and it rebinds every view from holder.item
 * without reading the payloads. It sets the title and subtitle text, loads the cover image with a
 * logo placeholder, hides the bookmark icon and sends clicks on the whole row to the listener.
 */
package com.seltafen.fitness.ui.workout.download

import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.fitness.modules.workout.DownloadWorkoutCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.FBRoundedImageView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class WorkoutDownloadCellBinder(
    private val binding: ItemExploreFavoriteCellBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<DownloadWorkoutCell>,
    private val listener: DownloadWorkoutAdapter.DownloadCellClickListener,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        // The title is trimmed before display, while the subtitle is shown as given.
        binding.tvTitle.setContent(
            TextContent(holder.item.title.trim(), Appearance.list.title, Colors.fg.primary)
        )
        binding.tvSubTitle.setContent(
            TextContent(holder.item.subTitle, Appearance.list.unit, Colors.fg.gray)
        )
        binding.imageItem.setCorner(FBRoundedImageView.Corner.DYNAMIC)
        binding.imageItem.loadImage(
            holder.item.imageUrl,
            PlaceHolderVariant.LOGO,
            FBOverlayImageView.ContentType.WORKOUT
        )

        Visibility(false, binding.ivBookmark)

        binding.root.setSafeOnClickListener { listener.onItemClick(holder.item) }
    }
}
