/*
 * Binds a meal schedule cell into the workout-info item layout. It loads a rounded icon with the
 * meal content type, sets lock and day-title visibility and styles three text lines. A root click
 * hands the listener and holder to ScheduleMealInfoClick. The binder is itself the function called
 * with payloads, and it reads the holder's current item on each call.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.databinding.ItemScheduleWorkoutInfoBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.FBRoundedImageView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class ScheduleMealInfoBinder(
    private val binding: ItemScheduleWorkoutInfoBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ScheduleMealInfoCell>,
    private val listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener
) : (List<Any>) -> Unit {
    /**
     * Payloads are ignored, so every call rebinds all views in full from holder.item, even for
     * partial updates.
     */
    override fun invoke(payloads: List<Any>) {

        binding.ivIcon.setCorner(FBRoundedImageView.Corner.DYNAMIC)
        binding.ivIcon.loadImage(
            holder.item.imageUrl,
            PlaceHolderVariant.LOGO,
            FBOverlayImageView.ContentType.MEAL
        )

        Visibility(holder.item.isLock, binding.ivLock)

        // The day title counts as present only when non-null and non-empty; a null title still
        // reaches setContents below with null text.
        Visibility(!holder.item.dayTitle.isNullOrEmpty(), binding.tvDayTitle)

        binding.tvDayTitle.setContents(
            TextContent(
                holder.item.dayTitle?.trim(),
                Appearance.list.tag,
                Colors.tints.meal
            )
        )

        binding.tvTitle.setContent(
            TextContent(
                holder.item.title,
                Appearance.list.title,
                Colors.fg.primary
            )
        )

        binding.tvSubTitle.setContents(
            TextContent(
                holder.item.subTitle,
                Appearance.list.subtitle,
                Colors.fg.gray
            )
        )

        // A new click handler is built on every bind, and it holds the holder rather than a
        // captured item.
        binding.root.setSafeOnClickListener(ScheduleMealInfoClick(listener, holder))
    }
}
