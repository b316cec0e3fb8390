/*
 * Binds a trainer header cell into the shared two-line trainer row. The adapter picks this
 * delegate only for TrainerHeaderCell items and creates the row through TrainerRowHolder. Binding
 * puts the title into the first text slot, in the large body font and primary colour. It puts the
 * description into the second slot, in the second regular body font and gray.
 */
package com.seltafen.fitness

import android.view.ViewGroup
import com.seltafen.fitness.profile.TrainerHeaderCell
import com.seltafen.fitness.profile.TrainerRowHolder
import com.seltafen.fitness.profile.show
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** The trainer's title (designation) over their description. */
class TrainerHeaderDelegate : AbsListItemAdapterDelegate<TrainerHeaderCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerHeaderCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent)
    override fun onBindViewHolder(item: TrainerHeaderCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        holder.text(0).show(item.title, Font.body.large, Colors.fg.primary)
        holder.text(1).show(item.description, Font.body.regular2, Colors.fg.gray)
    }
}
