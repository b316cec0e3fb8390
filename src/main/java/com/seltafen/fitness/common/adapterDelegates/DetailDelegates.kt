/*
 * Four adapter delegates for detail screens, each built with the layout-container DSL. The binding
 * is made once per view holder from its itemView, and the bind block reads the current item every
 * time the row is bound. They cover the banner, a collapsible description, a row of icon facts and
 * schedule section titles. The icon row rebuilds its children on every bind.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemDetailImageBannerBinding
import com.seltafen.fitness.databinding.ItemDetailImageMetaListBinding
import com.seltafen.fitness.databinding.ItemScheduleDetailImageMetaBinding
import com.seltafen.fitness.databinding.ItemScheduleDetailTitleBinding
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailImageMetaListCell
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.getNumberStringTextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** The banner image of a detail screen, with the play mark when the item has a video. */
fun detailImageBannerDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<DetailImageBannerCell, Cell>(R.layout.item_detail_image_banner) {
        val binding = ItemDetailImageBannerBinding.bind(itemView)
        bind {
            binding.ivBanner.loadImage(item.imageUrl, PlaceHolderVariant.BIG, FBOverlayImageView.ContentType.OTHER)
            binding.ivPlay.setVisibility(item.showPlayOption)
        }
    }

/** The description of a detail screen; a collapsible one opens fully when tapped. */
fun detailDescriptionDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<DetailDescriptionCell, Cell>(R.layout.item_schedule_detail_title) {
        val binding = ItemScheduleDetailTitleBinding.bind(itemView)
        bind {
            binding.tvTitle.setContent(TextContent(item.text?.trim(), Appearance.detail.body, Colors.fg.gray))
            // A collapsible description starts at four lines, and any other shows every line.
            // Because this is reset on each bind, a reused row that was expanded collapses again
            // for a new collapsible item.
            binding.tvTitle.maxLines = if (item.isCollapsible) COLLAPSED_LINES else Int.MAX_VALUE
            // A tap only expands, and nothing collapses the text again. The expanded state is not
            // stored in the cell, so scrolling away and back shows four lines again.
            binding.root.setOnClickListener { binding.tvTitle.maxLines = Int.MAX_VALUE }
        }
    }

private const val COLLAPSED_LINES = 4

/** The facts of a detail screen in one row, each an icon over its text. */
fun detailImageCircularMetaDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<DetailImageMetaListCell, Cell>(R.layout.item_detail_image_meta_list) {
        val binding = ItemDetailImageMetaListBinding.bind(itemView)
        bind {
            // Old meta views are removed first, because the holder may be reused and each bind
            // inflates one child per entry; without this the icons would pile up.
            binding.llMetaList.removeAllViews()
            // Each entry's view is inflated with attachToParent set, so it goes straight into the
            // row in list order.
            item.list.forEach { meta ->
                val metaBinding = ItemScheduleDetailImageMetaBinding.inflate(LayoutInflater.from(context), binding.llMetaList, true)
                // The icon is either a drawable resource id or an image URL; a value of any other
                // kind leaves the icon unset.
                when (val icon = meta.imageUrl) {
                    is Int -> {
                        metaBinding.ivBulletIcon.setImageResource(icon)
                        metaBinding.ivBulletIcon.imageTintList = ColorStateList.valueOf(
                            when (meta.source) {
                                ExploreEntryType.WORKOUTS.value -> Colors.tints.workout
                                ExploreEntryType.MEAL_PLANS.value -> Colors.tints.meal
                                else -> Colors.iconTintProminent
                            }
                        )
                    }
                    is String -> metaBinding.ivBulletIcon.loadImage(icon)
                }
                metaBinding.tvTitle.setContents(
                    *getNumberStringTextContent(
                        meta.text.toString(),
                        Colors.fg.primary,
                        Colors.fg.primary,
                        Appearance.detail.featureNumber.font,
                        Appearance.detail.feature.font
                    ).toTypedArray()
                )
            }
        }
    }

/** A week header of a schedule, or the note under its last shown week. */
fun scheduleWorkoutHeaderDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ScheduleDetailHeaderCell, Cell>(R.layout.item_schedule_detail_title) {
        val binding = ItemScheduleDetailTitleBinding.bind(itemView)
        bind {
            // The footer note uses the info appearance in gray, and week headers use the section
            // title appearance in primary colour.
            binding.tvTitle.setContent(
                TextContent(
                    item.headerTitle,
                    if (item.isFooter) Appearance.detail.info else Appearance.detail.sectionTitle,
                    if (item.isFooter) Colors.fg.gray else Colors.fg.primary
                )
            )
        }
    }
