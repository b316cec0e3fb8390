/*
 * Displays a meal-category header card for a RecyclerView list of Cell items. The delegate claims
 * only TitleCell items and inflates the card layout. Its view holder then fills in the calorie
 * texts, the protein, fat and carb rows and the add actions. Taps go to the optional callback. The
 * add text passes the TitleCell itself, and the quick-add button passes a new QuickAddTitleCell
 * built from the cell's tagKey.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CardNutritionTitleBinding
import com.seltafen.fitness.nutrition.QuickAddTitleCell
import com.seltafen.fitness.nutrition.TitleCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.isAnyNonZero
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * The click callback is nullable, and each holder receives the same reference. When it is null,
 * both add buttons still get listeners, but tapping them does nothing.
 */
class DayCategoryDelegate(private val onAddButtonClick: ((Cell) -> Unit)?) :
    AbsListItemAdapterDelegate<TitleCell, Cell, DayCategoryDelegate.CardAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.card_nutrition_title, parent, false)
        return CardAdapterViewHolder(root, onAddButtonClick = onAddButtonClick)
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int,
    ): Boolean {
        // Only the item's runtime type is checked; the list and position are ignored.
        return item is TitleCell
    }

    override fun onBindViewHolder(
        item: TitleCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Payloads are ignored, so every bind, including a partial update, redraws the whole card.
        holder.bind(item)
    }

    class CardAdapterViewHolder(
        itemView: View,
        private val onAddButtonClick: ((Cell) -> Unit)?,
        private val binding: CardNutritionTitleBinding = CardNutritionTitleBinding.bind(itemView),
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each call resets every view and click listener, so a recycled holder keeps nothing from
         * the item it showed before.
         */
        fun bind(item: TitleCell) {
            binding.topSeparator.setBackgroundColor(Colors.track())
            // The top separator uses the extra-thick width and the bottom one uses the normal
            // width.
            binding.topSeparator.layoutParams.height = Theme.getSepWidthSuperThick()
            binding.bottomSeparator.setBackgroundColor(Colors.track())
            binding.bottomSeparator.layoutParams.height = Theme.sepWidth

            binding.mealTypeText.setContents(TextContent(item.tagValue, Appearance.form.value, Colors.fg.primary))

            // Calories details
            binding.consumedCals.setContents(TextContent(item.consumedMacros?.calories?.roundToInt()?.format(), Font.number.md3, Colors.fg.primary))
            // The assigned line joins the secondary-calories string, which holds the rounded
            // target, with the calories unit string.
            binding.assignedCals.setContents(TextContent("${itemView.context.getString(R.string.text_secondaryCals, item.assignedMacros?.calories?.roundToInt()?.format())} ${binding.root.context.getString(R.string.cals)}", Font.number.lgUnit, Colors.fg.primary))

            setupPfcView(binding, item)
            binding.addText.setOnClickListener {
                onAddButtonClick?.invoke(item)
            }

            binding.btnQuickAdd.setOnClickListener {
                onAddButtonClick?.invoke(QuickAddTitleCell(item.tagKey))
            }

            // Missing macros count as 0 calories, so the visibility choices below only need to
            // compare numbers.
            val assignedCalories = item.assignedMacros?.calories ?: 0.0
            val consumedCalories = item.consumedMacros?.calories ?: 0.0

            // The assigned and consumed calorie views are passed to Visibility according to
            // whether there is a positive calorie target.
            Visibility(assignedCalories > 0, binding.assignedCals, binding.consumedCals)
            if (assignedCalories <= 0 && consumedCalories > 0) {
                binding.assignedCals.setContents(
                    TextContent(item.consumedMacros?.calories?.roundToInt()?.format().toString(), Font.number.md3, Colors.fg.primary),
                    TextContent(
                        binding.root.context.getString(R.string.calories_notation),
                        StatsCardAppearance.current.subUnitFont,
                        Colors.fg.primary,
                    ),
                )
                Visibility(true, binding.assignedCals)
            }

            // The action row and both add buttons follow showAdd together.
            Visibility(item.showAdd, binding.layoutAction, binding.addText, binding.btnQuickAdd)
            binding.addText.setTitle(binding.root.context.getString(R.string.addFoodTitle))
        }

        private fun setupPfcView(
            binding: CardNutritionTitleBinding,
            item: TitleCell,
        ) {
            // When PFC is turned off, the three bars and three texts are hidden and the rest of
            // this method is skipped.
            if (!item.shouldShowPfc) {
                Visibility(false, binding.proteinProgress, binding.fatProgress, binding.carbsProgress, binding.proteinProText, binding.fatProText, binding.carbsProText)
                return
            }

            val progressColor = Colors.tints.meal
            binding.proteinProgress.setup(color = progressColor)
            binding.carbsProgress.setup(color = progressColor)
            binding.fatProgress.setup(color = progressColor)

            // Maxima come from the rounded targets and progress comes from the rounded intake.
            // Either one falls back to 0 when its macros are missing.
            binding.proteinProgress.setMax(item.assignedMacros?.protein?.roundToInt() ?: 0)
            binding.carbsProgress.setMax(item.assignedMacros?.carbs?.roundToInt() ?: 0)
            binding.fatProgress.setMax(item.assignedMacros?.fat?.roundToInt() ?: 0)

            binding.proteinProgress.setProgress(item.consumedMacros?.protein?.roundToInt() ?: 0)
            binding.carbsProgress.setProgress(item.consumedMacros?.carbs?.roundToInt() ?: 0)
            binding.fatProgress.setProgress(item.consumedMacros?.fat?.roundToInt() ?: 0)

            // A target whose formatted text is "0" becomes null. For example, an assigned 0.4 g of
            // protein rounds to 0, so the row shows only the intake with no slash or target.
            val proteinValue =
                getMacroDisplayValue(
                    binding.root.context.getString(R.string.proteinSingle),
                    item.consumedMacros?.protein?.roundToInt()?.format() ?: "0",
                    item.assignedMacros?.protein?.roundToInt()?.format().takeIf { it != "0" },
                )
            val fatValue =
                getMacroDisplayValue(
                    binding.root.context.getString(R.string.fatSingle),
                    item.consumedMacros?.fat?.roundToInt()?.format() ?: "0",
                    item.assignedMacros?.fat?.roundToInt()?.format().takeIf { it != "0" },
                )

            val carbsValue =
                getMacroDisplayValue(
                    binding.root.context.getString(R.string.carbSingle),
                    item.consumedMacros?.carbs?.roundToInt()?.format() ?: "0",
                    item.assignedMacros?.carbs?.roundToInt()?.format().takeIf { it != "0" },
                )

            binding.proteinProText.setContents(*proteinValue.toTypedArray())
            binding.fatProText.setContents(*fatValue.toTypedArray())
            binding.carbsProText.setContents(*carbsValue.toTypedArray())

            // The bars appear only when at least one assigned macro is nonzero, but the text rows
            // stay as set above. A null assignedMacros counts as no data.
            val isDataExists =
                item.assignedMacros?.isAnyNonZero() == true
            binding.proteinProgress.setVisibility(isDataExists)
            binding.carbsProgress.setVisibility(isDataExists)
            binding.fatProgress.setVisibility(isDataExists)
        }

        /**
         * The result is six pieces in order: title, dot, consumed value, slash, target and the
         * gram unit. For consumed "45" and target "120", the pieces are title, "·", "45", "/",
         * "120" and the gram string.
         */
        private fun getMacroDisplayValue(
            title: String,
            consumedValue: String?,
            assignValue: String?,
        ): List<TextContent> {
            // A null target stands for a missing target, so the slash and target pieces become
            // empty strings.
            val shouldHideRemaining = assignValue == null

            return listOf(
                TextContent(title, Font.number.lgUnit, Colors.fg.primary),
                TextContent("·", Font.number.lgUnit, Colors.fg.primary),
                TextContent(consumedValue, Font.number.md3, Colors.fg.primary).also {
                    // On the consumed value, slash and target pieces, noTrailingSpace follows this
                    // flag, so the empty pieces collapse instead of leaving gaps before the unit.
                    it.noTrailingSpace = shouldHideRemaining
                },
                TextContent(if (shouldHideRemaining) "" else "/", Font.number.lgUnit, Colors.fg.primary).also {
                    it.noTrailingSpace = shouldHideRemaining
                },
                TextContent(if (shouldHideRemaining) "" else assignValue, Font.number.lgUnit, Colors.fg.primary).also {
                    it.noTrailingSpace = shouldHideRemaining
                },
                TextContent(binding.root.context.getString(R.string.nutrition_gram), Font.number.lgUnit, Colors.fg.primary),
            )
        }
    }
}
