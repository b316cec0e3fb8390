/*
 * Shows a list of image URLs with one item per URL. Each holder inflates ItemSimpleImageBinding
 * and loads the URL, passed through ViewUtils.optimizedImageUrl, with a large placeholder
 * drawable.
 */
package com.seltafen.fitness.nutrition.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemSimpleImageBinding
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder

class MultiImagePagerAdapter(val items: List<String>) : RecyclerView.Adapter<MultiImagePagerAdapter.ImageViewHolder>() {

    class ImageViewHolder(val binding: ItemSimpleImageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This runs on every bind, so a recycled holder loads the URL for its new position.
         */
        fun bind(url: String) {
            binding.imageIv.loadImagePlaceHolder(
                ViewUtils.optimizedImageUrl(url),
                R.drawable.ic_placeholder_big
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = ItemSimpleImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    /**
     * The count comes from the list fixed at construction, and an empty list shows no items.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
