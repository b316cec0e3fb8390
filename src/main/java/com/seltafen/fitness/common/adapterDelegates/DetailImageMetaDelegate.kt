/*
 * Builds the list-adapter delegate for DetailImageMetaCell rows. The DSL claims only cells of that
 * type, inflates item_schedule_detail_image_meta, and creates the view binding once for each
 * holder. On every bind it fills a bullet icon and a title. The icon comes from the imageUrl
 * field, which holds either a drawable resource id or an image URL, and the title text is split
 * into styled pieces before it is shown.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.content.res.ColorStateList
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleDetailImageMetaBinding
import com.seltafen.fitness.explore.cell.DetailImageMetaCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.getNumberStringTextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun detailImageMetaDelegate(
): AdapterDelegate<List<Cell>> {
    var itemCount = 0
    return adapterDelegateLayoutContainer<DetailImageMetaCell, Cell>(
        R.layout.item_schedule_detail_image_meta,
        on = { item, items, _ ->
            itemCount = items.size
            item is DetailImageMetaCell
        }
    ) {
        // Created once when the holder is built; the bind block below reuses it for every item the
        // recycled view later shows.
        val binding = ItemScheduleDetailImageMetaBinding.bind(itemView)

        bind {
            // imageUrl is checked by its runtime type: an Int is treated as a drawable resource
            // and a String as a URL to load.
            item.imageUrl.let {
                when (it) {
                    is Int -> {
                        binding.ivBulletIcon.setImageResource(it)
                        // The tint is picked from the cell's source string; it is applied only to
                        // the resource branch, and the URL branch clears it.
                        binding.ivBulletIcon.imageTintList =
                            when (item.source) {
                                ExploreEntryType.WORKOUTS.value -> {
                                    ColorStateList.valueOf(Colors.tints.workout)
                                }
                                ExploreEntryType.MEAL_PLANS.value -> {
                                    ColorStateList.valueOf(Colors.tints.meal)
                                }
                                else -> {
                                    ColorStateList.valueOf(Colors.iconTintProminent)
                                }
                            }
                    }
                    is String -> {
                        // Clearing the tint first matters on recycled views, because a tint left
                        // by an earlier resource-id item would otherwise recolor the loaded image.
                        binding.ivBulletIcon.imageTintList = null
                        binding.ivBulletIcon.loadImage(it)
                    }
                }
            }

            // The text is turned into a string with toString and passed, with the primary color
            // twice and two fonts, to getNumberStringTextContent. The resulting list is spread as
            // varargs into setContents.
            binding.tvTitle.setContents(
                *getNumberStringTextContent(
                    item.text.toString(),
                    Colors.fg.primary,
                    Colors.fg.primary,
                    Appearance.detail.featureNumber.font,
                    Appearance.detail.feature.font
                ).toTypedArray()
            )
        }
    }
}
