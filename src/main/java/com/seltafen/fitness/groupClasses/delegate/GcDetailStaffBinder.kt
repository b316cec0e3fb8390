/*
 * Binds one staff row of a group class detail list from the holder's current GcDetailStaffCell. It
 * chooses between the circular photo and a two-letter initials placeholder, then styles the card
 * frame and the "by" caption. It works as a function of the payload list but ignores the payloads,
 * so every call rebinds the whole row.
 */
package com.seltafen.fitness.groupClasses.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemGcDetailsStaffBinding
import com.seltafen.fitness.modules.groupClasses.GcDetailStaffCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class GcDetailStaffBinder(
    private val binding: ItemGcDetailsStaffBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<GcDetailStaffCell>
) : ((List<Any>) -> Unit) {

    override fun invoke(payloads: List<Any>) {
        // Show the staff photo when available, otherwise fall back to name initials
        if (!holder.item.staffImage.isNullOrEmpty()) {
            binding.ivTrainerImage.loadCircularImage(holder.item.staffImage)
            // Each branch sets both views, so a recycled row never keeps the photo or initials
            // left over from its previous item.
            Visibility(true, binding.ivTrainerImage)
            Visibility(false, binding.placeholderInitials)
        } else {
            Visibility(false, binding.ivTrainerImage)
            Visibility(true, binding.placeholderInitials)
            // With a null staffName the initials call is skipped and the placeholder gets null
            // text.
            binding.placeholderInitials.setContent(
                TextContent(
                    holder.item.staffName?.initials(2),
                    Font.body.regular.font,
                    Colors.fg.gray
                )
            )
        }
        // The frame styling sits outside the branch, so photo rows and initials rows share the
        // same card look.
        binding.holderImage.setCardBackgroundColor(Colors.bg.translucent)
        binding.holderImage.setStrokeWidth(Theme.sepWidth)
        binding.holderImage.setStrokeColor(Colors.strokes.regular)
        binding.tvTrainerName.setContent(
            TextContent(
                "${holder.context.getString(R.string.by)} ${holder.item.staffName}",
                Font.body.regular2.font,
                Colors.fg.gray
            )
        )
    }
}
