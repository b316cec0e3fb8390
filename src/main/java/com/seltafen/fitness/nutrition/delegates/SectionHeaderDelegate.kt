/*
 * Renders section title rows. Cells that are SectionHeaderCell get the item_section_header layout,
 * and each bind writes the cell's title in the form-value appearance and primary foreground color.
 * No listener is attached, so header rows take no taps.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemSectionHeaderBinding
import com.seltafen.fitness.nutrition.SectionHeaderCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SectionHeaderDelegate :
    AbsListItemAdapterDelegate<SectionHeaderCell, Cell, SectionHeaderDelegate.HeaderViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is SectionHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_section_header, parent, false))
    }

    override fun onBindViewHolder(item: SectionHeaderCell, holder: HeaderViewHolder, payloads: MutableList<Any>) {
        // Payloads are ignored; the title is rewritten on every bind.
        holder.bind(item)
    }

    /**
     * The binding defaults to one built from itemView, so the view lookup happens once per holder
     * and later binds only update the text.
     */
    inner class HeaderViewHolder(itemView: View, private val itemSectiomHeaderBinding: ItemSectionHeaderBinding = ItemSectionHeaderBinding.bind(itemView)) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: SectionHeaderCell) {
            itemSectiomHeaderBinding.tvSectionHeader.setContent(
                TextContent(
                    item.title,
                    Appearance.form.value,
                    Colors.fg.primary
                )
            )
        }
    }
}
