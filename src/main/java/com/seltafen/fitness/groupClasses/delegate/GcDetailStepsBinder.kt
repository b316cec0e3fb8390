/*
 * Binds the steps section of a group class detail row. The title text is set on every call. When
 * the cell has steps, each one is wrapped in a ClassDetailCell and shown through a
 * ClassDetailStepsAdapter; otherwise the section is hidden. Payloads are ignored.
 */
package com.seltafen.fitness.groupClasses.delegate

import com.seltafen.fitness.databinding.ItemGcDetailsStepsBinding
import com.seltafen.fitness.groupClasses.adapter.ClassDetailStepsAdapter
import com.seltafen.fitness.modules.groupClasses.ClassDetailCell
import com.seltafen.fitness.modules.groupClasses.GcDetailStepsCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class GcDetailStepsBinder(
    private val binding: ItemGcDetailsStepsBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<GcDetailStepsCell>
) : ((List<Any>) -> Unit) {

    override fun invoke(payloads: List<Any>) {
        binding.tvMoreDetails.setContent(
            TextContent(
                holder.item.title,
                Appearance.explore.sectionTitle.font,
                Colors.fg.primary
            )
        )
        // The title and list are made visible again here, so a recycled row that once hid
        // them shows its steps.
        if (!holder.item.steps.isNullOrEmpty()) {
            Visibility(true, binding.tvMoreDetails, binding.rvClassDetailSteps)
            // A new adapter is built on each bind, so a recycled row shows only the current item's
            // steps and never the previous item's.
            binding.rvClassDetailSteps.adapter =
                ClassDetailStepsAdapter().apply {
                    // The non-null assertion depends on the isNullOrEmpty check above, which reads
                    // the same holder.item.
                    updateItems(holder.item.steps!!.map { ClassDetailCell(it) })
                }
        } else {
            // No steps: hide both the section title and the list
            Visibility(false, binding.tvMoreDetails, binding.rvClassDetailSteps)
        }
    }
}
