/*
 * Shows the onboarding photo poses in a list. Each row holds the pose title, the pose's picture
 * loaded from a local file path, and a delete label that appears only once a picture exists. Taps
 * on the picture or on the delete label go to ItemButtonClick together with the row's cell. The
 * adapter keeps its own copy of the cells, which setData replaces.
 */
package com.seltafen.fitness.ui.onboarding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.ui.cell.Cell
import java.io.File

/**
 * The poses of the photos step: each shows its picture once taken, and a tap takes it (again).
 */
class PhotosAdapter(private val listener: ItemButtonClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemButtonClick {
        fun onItemClick(photoCell: PhotoCell)
        fun onPhotoDelete(photoCell: PhotoCell)
    }

    private val items = mutableListOf<Cell>()

    fun setData(list: List<Cell>) {
        // Clearing the adapter's own list and then copying from that same list would leave it
        // empty, so the copy is skipped when the same object is passed in.
        if (list !== items) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_photo, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose item is not a PhotoCell are left as they were last bound.
        val cell = items[position] as? PhotoCell ?: return
        val view = holder.itemView
        val model = cell.photoDataModel
        ViewCompat.requireViewById<TextView>(view, R.id.tvPhotoTitle).text = model.title
        val image = ViewCompat.requireViewById<ImageView>(view, R.id.ivPhoto)
        val url = model.url
        // The image is cleared when there is no path, because a recycled row would otherwise keep
        // another pose's picture.
        if (url.isNullOrBlank()) {
            image.setImageDrawable(null)
        } else {
            Glide.with(image).load(File(url)).into(image)
        }
        // Listeners are set on every bind so they capture this row's current cell.
        image.setOnClickListener { listener.onItemClick(cell) }
        val delete = ViewCompat.requireViewById<TextView>(view, R.id.tvPhotoDelete)
        delete.visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
        delete.setOnClickListener { listener.onPhotoDelete(cell) }
    }
}
