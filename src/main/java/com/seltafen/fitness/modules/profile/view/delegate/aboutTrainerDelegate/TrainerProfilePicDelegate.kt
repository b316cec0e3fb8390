/*
 * Adapter delegate that shows a ProfilePicCell as a full-width image, loading its encoded preview
 * or the default profile image, and forwards taps only for editable cells.
 */
package com.seltafen.fitness.modules.profile.view.delegate.aboutTrainerDelegate

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.modules.profile.cell.ProfilePicCell
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadDefaultProfileImage
import com.seltafen.fitness.ui.extension.loadImage
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A profile picture: its stored preview, or the default profile image; a tap on an editable one goes to [onClick]. */
class TrainerProfilePicDelegate(private val onClick: (Cell) -> Unit = {}) :
    AbsListItemAdapterDelegate<ProfilePicCell, Cell, TrainerProfilePicDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ProfilePicCell

    // The image view is built in code at full width with wrap_content height; adjustViewBounds
    // lets the height follow the image's aspect ratio.
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(ImageView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adjustViewBounds = true
    })

    override fun onBindViewHolder(item: ProfilePicCell, holder: ViewHolder, payloads: MutableList<Any>) {
        val imageData = item.imageData
        // A null or blank imageData falls back to the default image; otherwise
        // ImageCompressionUtil decodes it before loading.
        if (imageData.isNullOrBlank()) holder.image.loadDefaultProfileImage()
        else holder.image.loadImage(ImageCompressionUtil.decode(imageData))
        // The listener is always set, so a non-editable picture still takes the tap but does
        // nothing with it.
        holder.image.setOnClickListener { if (item.editable) onClick(item) }
    }

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
