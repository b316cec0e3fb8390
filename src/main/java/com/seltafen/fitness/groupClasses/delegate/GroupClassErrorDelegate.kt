/*
 * Draws one GroupClassErrorCell per row: its title and description in two text views.
 */
package com.seltafen.fitness.groupClasses.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellGcErrorBinding
import com.seltafen.fitness.modules.groupClasses.GroupClassErrorCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** The landing page's message when there are neither classes nor services: a title and its detail. */
class GroupClassErrorDelegate :
    AbsListItemAdapterDelegate<GroupClassErrorCell, Cell, GroupClassErrorDelegate.ErrorViewHolder>() {

    /**
     * Only GroupClassErrorCell items are drawn by this delegate.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is GroupClassErrorCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ErrorViewHolder(CellGcErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: GroupClassErrorCell, holder: ErrorViewHolder, payloads: MutableList<Any>) {
        // The title uses the h17 title font in primary colour; the description uses the regular
        // body font in gray.
        holder.binding.tvTitle.setContent(TextContent(item.title, Font.title.h17, Colors.fg.primary))
        holder.binding.tvDesc.setContent(TextContent(item.desc, Font.body.regular.font, Colors.fg.gray))
    }

    class ErrorViewHolder(val binding: CellGcErrorBinding) : RecyclerView.ViewHolder(binding.root)
}
