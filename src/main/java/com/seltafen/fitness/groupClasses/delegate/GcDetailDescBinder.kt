/*
 * Fills the description row of a group class detail screen. It is invoked as the holder's bind
 * callback, ignores the payloads, styles the item's description as detail body text in the primary
 * foreground colour, and passes to Visibility whether that description has any visible text.
 */
package com.seltafen.fitness.groupClasses.delegate

import com.seltafen.fitness.databinding.ItemGcDetailsDescBinding
import com.seltafen.fitness.modules.groupClasses.GcDetailDescCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class GcDetailDescBinder(
    private val binding: ItemGcDetailsDescBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<GcDetailDescCell>,
) : (List<*>) -> Unit {


    override fun invoke(payloads: List<*>) {

        binding.tvDescription.setContent(
            TextContent(holder.item.description, Appearance.detail.body, Colors.fg.primary)
        )

        // isNullOrBlank treats null, empty and whitespace-only text alike, so a description of
        // three spaces gives false.
        Visibility (!(holder.item.description.isNullOrBlank()), binding.tvDescription)
    }
}
