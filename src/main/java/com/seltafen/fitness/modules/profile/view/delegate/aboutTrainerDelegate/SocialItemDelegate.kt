/*
 * Adapter delegate that draws each SocialItemCell as a single text row in the shared trainer row
 * layout, and passes the cell's link to the listener on a tap.
 */
package com.seltafen.fitness.modules.profile.view.delegate.aboutTrainerDelegate

import android.view.ViewGroup
import com.seltafen.fitness.modules.profile.cell.aboutTrainerCell.SocialItemCell
import com.seltafen.fitness.profile.TrainerRowHolder
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** One of the trainer's social links; a tap hands on its address. */
class SocialItemDelegate(private val listener: (String) -> Unit) :
    AbsListItemAdapterDelegate<SocialItemCell, Cell, TrainerRowHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SocialItemCell

    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent)

    override fun onBindViewHolder(item: SocialItemCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        // Only the first text slot of the row is filled, in the medium body font and the primary
        // color.
        holder.text(0).setContent(TextContent(item.name, Font.body.medium, Colors.primary))
        // The click listener sits on the row's column, so a tap there sends item.link.
        holder.column.setOnClickListener { listener(item.link) }
    }
}
