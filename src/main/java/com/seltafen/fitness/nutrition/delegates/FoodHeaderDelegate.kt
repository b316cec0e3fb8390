/*
 * Shows a FoodDetailHeaderCell in the shared simple header layout, using only the header text in
 * the detail title style. The layout's subtitle, call-to-action and separator are hidden on every
 * bind, so the row shows only the name.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.modules.nutrition.FoodDetailHeaderCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** The name of a food or supplement at the top of its details. */
class FoodHeaderDelegate :
    AbsListItemAdapterDelegate<FoodDetailHeaderCell, Cell, FoodHeaderDelegate.HeaderViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is FoodDetailHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(CellSimpleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: FoodDetailHeaderCell, holder: HeaderViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class HeaderViewHolder(private val binding: CellSimpleHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FoodDetailHeaderCell) {
            binding.tvTitle.setContent(TextContent(item.header, Appearance.detail.title, Colors.fg.primary))
            // Hidden on each bind rather than in the layout, because the same layout serves
            // MealPlanHeaderDelegate, which does show the subtitle and call-to-action.
            Visibility(false, binding.tvSubTitle, binding.tvCta, binding.separator)
        }
    }
}
