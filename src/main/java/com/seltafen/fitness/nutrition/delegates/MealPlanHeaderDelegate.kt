/*
 * Binds each MealPlanHeaderCell into the shared simple header layout: a title, a subtitle built
 * from time and calories, and the group's notes in the call-to-action view. The title is the
 * cell's tagValue when present, otherwise the group's type. Each part of the subtitle is optional,
 * and only the parts present are joined, so the row never shows a stray separator.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.nutrition.MealPlanHeaderCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * A meal group of the plan: its category, time and calories (the group's macros first, else the
 * group's own), and its notes.
 */
class MealPlanHeaderDelegate :
    AbsListItemAdapterDelegate<MealPlanHeaderCell, Cell, MealPlanHeaderDelegate.HeaderViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is MealPlanHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(CellSimpleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: MealPlanHeaderCell, holder: HeaderViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class HeaderViewHolder(private val binding: CellSimpleHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MealPlanHeaderCell) {
            val group = item.mealGroup
            // formatDate gets the group's iftime with the patterns HH:mm and hh:mm a. If it
            // returns null, listOfNotNull leaves the time out of the subtitle.
            val time = DateHelper.formatDate("HH:mm", "hh:mm a", group.iftime)
            // The meta's calories are used whenever the meta has a value, even a zero. For
            // example, meta 0.0 with group 450.0 shows no calories, because 0.0 is taken first and
            // then fails takeIf. A kept value is rounded, so 449.6 shows as 450.
            val calories = (item.mealGroupMeta?.calories ?: group.calories)?.takeIf { it > 0.0 }
                ?.let { "${it.roundToInt()} ${binding.root.context.getString(R.string.cals)}" }
            binding.tvTitle.setContent(TextContent(item.tagValue ?: group.type, Font.title.h17, Colors.fg.primary))
            // With both parts present they are joined by " · ". A single part shows alone, and
            // with neither part the subtitle is empty.
            binding.tvSubTitle.setContent(TextContent(listOfNotNull(time, calories).joinToString(" · "), Font.body.regular, Colors.fg.dark))
            binding.tvCta.setContent(TextContent(group.notes, Font.body.regular, Colors.fg.dark))
            // The notes view is hidden when there are no notes; its text is still set above.
            Visibility(group.notes.isNotEmpty(), binding.tvCta)
            Visibility(false, binding.separator)
        }
    }
}
