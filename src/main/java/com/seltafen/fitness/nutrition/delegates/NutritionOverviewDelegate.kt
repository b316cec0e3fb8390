/*
 * Fills the overview card from a NutritionOverviewCell that carries two macro sets: what was eaten
 * that day and the plan's target. bind writes the calorie block itself and then runs macro once
 * each for carbs, protein and fat. Each run writes the label, the eaten grams, the "/ target" text
 * and a bar. Both paths end in progress, which turns eaten against target into a percentage from 0
 * to 100. A missing macro set counts as nothing eaten and no target.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellNutritionOverviewBinding
import com.seltafen.fitness.nutrition.NutritionOverviewCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.views.FDProgressBar
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The day's overview at the top of the diary: the calories and macros logged against what the
 * assigned meal plan gives for the day.
 */
class NutritionOverviewDelegate :
    AbsListItemAdapterDelegate<NutritionOverviewCell, Cell, NutritionOverviewDelegate.OverviewViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is NutritionOverviewCell

    override fun onCreateViewHolder(parent: ViewGroup): OverviewViewHolder =
        OverviewViewHolder(CellNutritionOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: NutritionOverviewCell, holder: OverviewViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class OverviewViewHolder(val binding: CellNutritionOverviewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NutritionOverviewCell) = with(binding) {
            val context = root.context
            val eaten = item.dayWiseMacros
            val target = item.mealMacros
            root.setBackgroundColor(Colors.bg.primary)
            // Calories left is the target minus what was eaten, with an absent side counted as 0.
            // For example, a target of 2000 and 2350 eaten give -350, which is shown as 0. No
            // target with 500 eaten also shows 0.
            val left = (target?.calories ?: 0.0) - (eaten?.calories ?: 0.0)
            tvCalories.setContent(TextContent(context.getString(R.string.calories), Appearance.form.title, Colors.fg.primary))
            tvCaloriesLeft.setContent(TextContent(left.coerceAtLeast(0.0).format(0), Appearance.form.value, Colors.fg.primary))
            // Without a target, the maximum reads "-" instead of a number.
            tvMaxCalories.setContent(TextContent(target?.calories?.format(0) ?: "-", Appearance.detail.body, Colors.fg.gray))
            caloriesNotation.setContent(TextContent(context.getString(R.string.calories_notation), Appearance.detail.body, Colors.fg.gray))
            progress(calsProgress, eaten?.calories, target?.calories)
            macro(carbText, carbsProText, carbsMaxText, carbsNotation, carbsProgress, R.string.carb, eaten?.carbs, target?.carbs)
            macro(proteinText, proteinProText, proteinMaxText, proteinNotation, proteinProgress, R.string.protein, eaten?.protein, target?.protein)
            macro(fatText, fatProText, fatMaxText, fatNotation, fatProgress, R.string.fat, eaten?.fat, target?.fat)
        }

        private fun macro(
            name: AppCompatTextView, eatenText: AppCompatTextView, maxText: AppCompatTextView,
            notation: AppCompatTextView, bar: FDProgressBar, nameRes: Int, eaten: Double?, target: Double?
        ) {
            name.setContent(TextContent(name.context.getString(nameRes), Appearance.form.label, Colors.fg.primary))
            eatenText.setContent(TextContent((eaten ?: 0.0).format(0), Appearance.form.value, Colors.fg.primary))
            // A missing target leaves this text empty, so the row shows only the eaten grams.
            maxText.setContent(TextContent(target?.let { "/ " + it.format(0) } ?: "", Appearance.detail.body, Colors.fg.gray))
            notation.setContent(TextContent("g", Appearance.detail.body, Colors.fg.gray))
            progress(bar, eaten, target)
        }

        private fun progress(bar: FDProgressBar, eaten: Double?, target: Double?) {
            bar.setup()
            bar.max = 100
            // The percentage is eaten × 100 / target, truncated and clamped to 0..100. For
            // example, 45 g of a 60 g target gives 75, and 90 g gives 150, which is clamped to
            // 100. No target, or a target of zero or below, gives 0, which also keeps the division
            // away from zero.
            bar.progress = if (target == null || target <= 0.0) 0 else ((eaten ?: 0.0) * 100 / target).toInt().coerceIn(0, 100)
        }
    }
}
