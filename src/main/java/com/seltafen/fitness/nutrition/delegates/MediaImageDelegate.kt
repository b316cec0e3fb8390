/*
 * Shows a MediaImageCell as a picture in a RecyclerView list built with AdapterDelegates. The
 * delegate accepts only MediaImageCell items, inflates item_media, and passes each item to its
 * view holder. The holder cancels its earlier load and hides the video views. It then turns the
 * image reference into a URL or a local file with a storage reference. It loads that either as a
 * rounded icon or as a full bitmap, keeping the Glide target so the next bind can cancel it.
 */
package com.seltafen.fitness.nutrition.delegates

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemMediaBinding
import com.seltafen.fitness.nutrition.MediaImageCell
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.FileUtilsUpdate
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class MediaImageDelegate :
    AbsListItemAdapterDelegate<MediaImageCell, Cell, MediaImageDelegate.CardAdapterViewHolder>() {
    /**
     * Any Cell that is not a MediaImageCell falls through to other delegates in the same adapter.
     */
    override fun isForViewType(item: Cell, items: List<Cell>, position: Int) =
        item is MediaImageCell

    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val foodDetailInfoBinding = layoutInflater.inflate(
            R.layout.item_media,
            parent,
            false
        )
        return CardAdapterViewHolder(foodDetailInfoBinding)
    }

    /**
     * Payloads are ignored, so a partial change notification rebinds the whole item.
     */
    override fun onBindViewHolder(
        item: MediaImageCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    inner class CardAdapterViewHolder(
        itemView: View,
        private val itemMediaBinding: ItemMediaBinding = ItemMediaBinding.bind(itemView)
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the pending full-size bitmap request for this holder, or null when the last bind
         * had no image or used the icon path.
         */
        private var imageTarget: CustomTarget<Bitmap>? = null

        fun bind(item: MediaImageCell) = itemMediaBinding.run {
            // A recycled holder must drop the previous item's request first, or a late bitmap
            // could land in ivImage under the new item.
            imageTarget?.let { Glide.with(root.context).clear(it) }
            imageTarget = null
            root.tag = false
            // The layout also has video widgets. They are hidden on every bind, and only the
            // background and image views are turned on again.
            Visibility(
                false,
                videoBackgroundView,
                ytPlayerView,
                pvVideoPlayer,
                progressBar,
                playPause
            )
            Visibility(true, videoBackgroundView, ivImage)

            // With a null imageUrl no load starts, and only the visibility reset above applies.
            item.imageUrl?.let { image ->
                Visibility(item.isLowRes, ivIcon)
                Visibility(!item.isLowRes, videoBackgroundView)

                // A string that URLUtil accepts as a URL is loaded as is. Any other value is taken
                // as a file name in the app image folder, paired with the FOOD download reference
                // for that same name.
                val mediaSource = if (URLUtil.isValidUrl(image)) {
                    image
                } else {
                    val destinationImageFile =
                        FileUtilsUpdate.getAppFolderFileFor(FileUtilsUpdate.AppFileType.APP_IMAGE, image)
                    LocalStorageFile(
                        destinationImageFile,
                        ImageReferenceUtils.getDownloadStorageRef(
                            UploadFileSource.FOOD,
                            image
                        )
                    )
                }


                if (item.isLowRes) {
                    // The branches call different loadShapeableImage overloads, and mediaSource
                    // can only be a String or a LocalStorageFile here.
                    if (mediaSource is LocalStorageFile) {
                        ivIcon.loadShapeableImage(
                            mediaSource,
                            cornerSize = root.resources.getDimension(R.dimen.dimen_70)
                        )
                    } else {
                        ivIcon.loadShapeableImage(
                            mediaSource as String,
                            cornerSize = root.resources.getDimension(R.dimen.dimen_70)
                        )
                    }
                } else {
                    // The target is stored so the next bind can clear it. The placeholder stays
                    // until the bitmap arrives.
                    imageTarget = Glide.with(root.context).asBitmap()
                        .load(mediaSource)
                        .placeholder(R.drawable.ic_placeholder_big)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                ivImage.setImageBitmap(resource)
                            }

                            // Runs when the request is cleared, as at the start of the next bind,
                            // so the old bitmap is no longer shown.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                ivImage.setImageDrawable(placeholder)
                            }
                        })
                }
            }

        }
    }
}
