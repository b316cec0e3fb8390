/*
 * Shows a custom meal picture as one row type in a list adapter built from adapter delegates.
 * isForViewType claims only CustomMealPicCell items; onCreateViewHolder inflates the row's binding
 * and also keeps the newest holder in a public field, so outside code can reach it, for example to
 * call showLoader. On each bind, compose restyles the row, hides the loader, shows the edit button
 * only for editable items and loads the picture. Taps on the picture and on the edit button both
 * go to the one optional click listener.
 */
package com.seltafen.fitness.nutrition.delegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellCustomFoodPicBinding
import com.seltafen.fitness.nutrition.CustomMealPicCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setShadow
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class CustomFoodPicDelegate(
    private val clickListener: ((action: String, item: Cell, position: Int) -> Unit)? = null,
) : AbsListItemAdapterDelegate<CustomMealPicCell, Cell, CustomFoodPicDelegate.CustomMealPicViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is CustomMealPicCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): CustomMealPicViewHolder {
        val binding =
            CellCustomFoodPicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        profiePicViewHolder = CustomMealPicViewHolder(binding)
        return profiePicViewHolder
    }

    override fun onBindViewHolder(
        item: CustomMealPicCell,
        holder: CustomMealPicViewHolder,
        payloads: MutableList<Any>,
    ) {
        holder.bind(item)
    }

    /**
     * Holds only the most recently created holder. Reading it before onCreateViewHolder has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var profiePicViewHolder: CustomMealPicViewHolder

    inner class CustomMealPicViewHolder(val binding: CellCustomFoodPicBinding) :
        AppHolder<CellCustomFoodPicBinding, CustomMealPicCell>(binding) {

        /**
         * Toggles the progress view from outside. Each compose sets it back to GONE, so its state
         * does not survive a rebind.
         */
        fun showLoader(show: Boolean) {
            binding.ivPpLoader.visibility = if (show) View.VISIBLE else View.GONE
        }

        override fun CellCustomFoodPicBinding.compose(
            item: CustomMealPicCell,
        ) {
            root.setBackgroundColor(Colors.bg.primary)
            holderImage.setCardBackgroundColor(Colors.bg.translucent(Theme.style))
            holderImage.strokeColor = Colors.strokes.regular
            holderImage.radius = dpToPixels(80).toFloat()

            ivEditButton.setShadow(Shadows.circular)
            ivEditButton.setButtonBackgroundColor(Colors.bg.card)
            ivEditButton.radius = dpToPixels(18)

            // Resetting here keeps a recycled row from still showing a loader that showLoader
            // switched on for an earlier item.
            ivPpLoader.visibility = View.GONE

            Visibility(item.editable, ivEditButton)
            val picUrl = item.picUrl
            // A non-null downloadRef takes priority. The picture is then loaded as a circle from a
            // LocalStorageFile built from picUrl and that reference. Otherwise picUrl is loaded
            // directly.
            if (item.downloadRef != null)
                ivUserImage.loadCircularImage(
                    LocalStorageFile(
                        picUrl, item.downloadRef!!
                    ), item.imageData
                )
            else {
                ivUserImage.loadImage(picUrl)
            }
            // Tint the placeholder only when there is no image source at all
            if (item.downloadRef != null || item.picUrl.isNotEmpty()) {
                // For example, with downloadRef null and picUrl "", the else branch tints the
                // placeholder with the regular stroke colour. Any real image source clears the
                // tint.
                ivUserImage.imageTintList = null
            } else
                ivUserImage.imageTintList =
                    ColorStateList.valueOf(Colors.strokes.regular)

            ivUserImage.setSafeOnClickListener {
                // Both listeners send an empty action string, so the receiver cannot tell a
                // picture tap from an edit tap. adapterPosition can be RecyclerView.NO_POSITION
                // (-1) if the holder is no longer bound.
                clickListener?.invoke(
                    "",
                    item,
                    this@CustomMealPicViewHolder.adapterPosition
                )
            }

            ivEditButton.setSafeOnClickListener {
                clickListener?.invoke(
                    "",
                    item,
                    this@CustomMealPicViewHolder.adapterPosition
                )
            }
        }
    }
}
