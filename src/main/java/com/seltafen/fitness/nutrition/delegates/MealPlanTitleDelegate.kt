/*
 * Renders a TitleCell as a header row in a list assembled from adapter delegates. The delegate
 * claims only TitleCell items and inflates the simple header binding once for each holder. The
 * holder's bind fills the title from the tag value and adds a rounded calorie subtitle when one
 * applies.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.nutrition.TitleCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/** A meal category's title in the plan, with the calories the plan assigns to it. */
class MealPlanTitleDelegate :
    AbsListItemAdapterDelegate<TitleCell, Cell, MealPlanTitleDelegate.TitleViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is TitleCell

    override fun onCreateViewHolder(parent: ViewGroup): TitleViewHolder =
        TitleViewHolder(CellSimpleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: TitleCell, holder: TitleViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class TitleViewHolder(private val binding: CellSimpleHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TitleCell) {
            // Missing macros, missing calories and values of zero or below all give null, and null
            // hides the subtitle. For example, 412.6 shows "413" followed by the localized
            // calories word, while 0.0 hides the row.
            val calories = item.assignedMacros?.calories?.takeIf { it > 0.0 }
            binding.tvTitle.setContent(TextContent(item.tagValue, Font.title.h17, Colors.fg.primary))
            binding.tvSubTitle.setContent(TextContent(calories?.let { "${it.roundToInt()} ${binding.root.context.getString(R.string.cals)}" }, Font.body.regular, Colors.fg.dark))
            Visibility(calories != null, binding.tvSubTitle)
            // The shared header layout also has a call-to-action and a separator, and this cell
            // never shows them.
            Visibility(false, binding.tvCta, binding.separator)
        }
    }
}
