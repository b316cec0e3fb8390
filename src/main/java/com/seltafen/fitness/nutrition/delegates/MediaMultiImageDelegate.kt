/*
 * Built with the adapter delegates DSL. The ViewPager2 is found once when the holder is created,
 * and every bind gives it a fresh pager adapter over the cell's image URLs.
 */
package com.seltafen.fitness.nutrition.delegates

import androidx.viewpager2.widget.ViewPager2
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.MediaMultiImageCell
import com.seltafen.fitness.nutrition.adapters.MultiImagePagerAdapter
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** A recipe's pictures, one page each. */
@Suppress("FunctionName")
fun MediaMultiImageDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<MediaMultiImageCell, Cell>(R.layout.item_media_multi_image) {
        val pager = itemView.findViewById<ViewPager2>(R.id.vpImages)!!
        bind {
            // A new adapter is set on every bind, so a recycled holder shows the new cell's images
            // and none of the old ones.
            pager.adapter = MultiImagePagerAdapter(item.imageUrlList)
        }
    }
