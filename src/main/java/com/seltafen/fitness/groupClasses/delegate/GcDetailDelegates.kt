/*
 * Builds the adapter delegates that draw a group class's detail cells. Each delegate matches one
 * cell type and inflates one layout. The container block runs once per view holder to bind the
 * views and set click listeners, while the bind block runs for each item. The staff, info,
 * description and steps delegates give their per-item drawing to binder objects, each built with
 * the view binding and the holder scope. The location delegate reports taps to the
 * GcDetailInteractionListener passed in.
 */
package com.seltafen.fitness.groupClasses.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemDetailImageBannerBinding
import com.seltafen.fitness.databinding.ItemGcDetailsDescBinding
import com.seltafen.fitness.databinding.ItemGcDetailsInfoBinding
import com.seltafen.fitness.databinding.ItemGcDetailsStaffBinding
import com.seltafen.fitness.databinding.ItemGcDetailsStepsBinding
import com.seltafen.fitness.databinding.ItemScheduleDetailTitleBinding
import com.seltafen.fitness.groupClasses.adapter.GcDetailAdapter
import com.seltafen.fitness.modules.groupClasses.GcDetailDescCell
import com.seltafen.fitness.modules.groupClasses.GcDetailImageBannerCell
import com.seltafen.fitness.modules.groupClasses.GcDetailInfoCell
import com.seltafen.fitness.modules.groupClasses.GcDetailLocationCell
import com.seltafen.fitness.modules.groupClasses.GcDetailStaffCell
import com.seltafen.fitness.modules.groupClasses.GcDetailStepsCell
import com.seltafen.fitness.modules.groupClasses.GcDetailTitleCell
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.FBOverlayImageView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** The class's banner image. */
fun detailImageBannerDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailImageBannerCell, Cell>(R.layout.item_detail_image_banner) {
        // The binding is made once per holder, not on each bind.
        val binding = ItemDetailImageBannerBinding.bind(itemView)
        bind {
            binding.ivBanner.loadImage(item.thumbnail, PlaceHolderVariant.BIG, FBOverlayImageView.ContentType.OTHER)
            // The play icon is always hidden.
            binding.ivPlay.setVisibility(false)
        }
    }

/** The class's title. */
fun detailTitleDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailTitleCell, Cell>(R.layout.item_schedule_detail_title) {
        val binding = ItemScheduleDetailTitleBinding.bind(itemView)
        bind {
            // Trimmed, so leading or trailing whitespace in the title isn't shown.
            binding.tvTitle.setContent(TextContent(item.title?.trim(), Appearance.detail.title, Colors.fg.primary))
        }
    }

/**
 * The binder gets this holder scope, so it can read the item currently bound.
 */
fun gcDetailsStaffDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailStaffCell, Cell>(R.layout.item_gc_details_staff) {
        bind(GcDetailStaffBinder(ItemGcDetailsStaffBinding.bind(itemView), this))
    }

/**
 * Same pattern as the staff delegate, for the info cell.
 */
fun gcDetailsInfoDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailInfoCell, Cell>(R.layout.item_gc_details_info) {
        bind(GcDetailInfoBinder(ItemGcDetailsInfoBinding.bind(itemView), this))
    }

/**
 * Same pattern, for the description cell.
 */
fun gcDetailsDescDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailDescCell, Cell>(R.layout.item_gc_details_desc) {
        bind(GcDetailDescBinder(ItemGcDetailsDescBinding.bind(itemView), this))
    }

/**
 * Same pattern, for the steps cell.
 */
fun gcDetailsStepsDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailStepsCell, Cell>(R.layout.item_gc_details_steps) {
        bind(GcDetailStepsBinder(ItemGcDetailsStepsBinding.bind(itemView), this))
    }

/** The class's studio and address; a tap hands the location to the listener. */
fun gcDetailsLocationDelegate(listener: GcDetailAdapter.GcDetailInteractionListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<GcDetailLocationCell, Cell>(R.layout.item_schedule_detail_title) {
        val binding = ItemScheduleDetailTitleBinding.bind(itemView)
        // Set once per holder; item is read at the time of the tap, so it is always the cell bound
        // at that moment.
        binding.root.setOnClickListener { listener.onLocationClicked(item) }
        bind {
            // The studio name falls back to the title. Null and blank parts are dropped, and the
            // rest go on separate lines; with all of them missing, the text is empty.
            val text = listOfNotNull(item.studioName ?: item.title, item.address).filter { it.isNotBlank() }
            binding.tvTitle.setContent(TextContent(text.joinToString("\n"), Appearance.detail.body, Colors.fg.primary))
        }
    }
