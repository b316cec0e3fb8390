/*
 * Renders a nutrition summary card in a RecyclerView list built with the AdapterDelegates library.
 * The delegate claims every NutritionInfoCell among the list's Cell items, inflates
 * cell_nutrition_info and hands the item to its CardHolder. The holder's bind writes serving,
 * calorie and macronutrient figures into the view binding, deriving macro percentages from grams
 * when the item carries none. It also drives three progress bars, whose view tags record whether
 * their entry animation has already run. Because holders are recycled, bind restyles the text and
 * bars on every call, and visibility is set through Visibility from each new item.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellNutritionInfoBinding
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.percentage
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.ProgressBarThickness
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.localUnit
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class NutritionInfoDelegate : AbsListItemAdapterDelegate<NutritionInfoCell, Cell, NutritionInfoDelegate.CardHolder>() {
    /**
     * Matching is by runtime type alone; the item list and position are ignored.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is NutritionInfoCell

    override fun onCreateViewHolder(parent: ViewGroup): CardHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        return CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_nutrition_info, parent, false))
    }

    override fun onBindViewHolder(item: NutritionInfoCell, holder: CardHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    /**
     * The binding defaults to binding itemView once per holder, so each rebind reuses the same
     * view lookups.
     */
    class CardHolder(
        itemView: View,
        private val cellNutritionInfoBinding: CellNutritionInfoBinding = CellNutritionInfoBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: NutritionInfoCell) {
            // Title and serving widgets depend on hideTitle here, and the serving views and
            // servingGroup get another visibility pass near the end of bind.
            Visibility(!item.hideTitle, cellNutritionInfoBinding.tvTitle, cellNutritionInfoBinding.servingTv, cellNutritionInfoBinding.servingNotationTv, cellNutritionInfoBinding.servingGroup)

            cellNutritionInfoBinding.caloriesNotationTv.setContent(StatsCardAppearance.current.unitAtts(cellNutritionInfoBinding.root.context.getString(R.string.cals)))

            cellNutritionInfoBinding.tvTitle.setContent(TextContent(cellNutritionInfoBinding.tvTitle.context.resources.getString(R.string.nutrition).uppercase(), Appearance.detail.uppercaseTitle, Colors.tints.meal))
            cellNutritionInfoBinding.proteinTitleTv.setContent(TextContent(cellNutritionInfoBinding.tvTitle.context.resources.getString(R.string.protein), StatsCardAppearance.current.subtitleFont, StatsCardAppearance.current.subtitleColor()))
            cellNutritionInfoBinding.fatTitleTv.setContent(TextContent(cellNutritionInfoBinding.tvTitle.context.resources.getString(R.string.fat), StatsCardAppearance.current.subtitleFont, StatsCardAppearance.current.subtitleColor()))
            cellNutritionInfoBinding.carbsTitleTv.setContent(TextContent(cellNutritionInfoBinding.tvTitle.context.resources.getString(R.string.carb), StatsCardAppearance.current.subtitleFont, StatsCardAppearance.current.subtitleColor()))

            // Quantity in grams is already shown through the serving size
            val isQtyRedundant = item.servingQtyUnit in listOf("gm", "g") && item.servingSize != 0.0

            // Quantity is written only when positive and not a duplicate of the gram size. For
            // example, servingQty 150 with unit "g" and servingSize 150 counts as redundant, so
            // nothing is written.
            if (item.servingQty > 0 && !isQtyRedundant) {
                cellNutritionInfoBinding.servingTv.setContent(StatsCardAppearance.current.numberSmallAtts(format(item.servingQty, 2)))
                cellNutritionInfoBinding.servingNotationTv.setContent(StatsCardAppearance.current.unitAtts(item.servingQtyUnit))
            }

            if (item.servingSize > 0) {
                // The serving size is passed with its unit through localUnit and then formatted to
                // two places; the unit label goes through the same helper.
                cellNutritionInfoBinding.servingSizeTv.setContent(StatsCardAppearance.current.numberSmallAtts(format(localUnit(item.servingSize, item.servingUnit), 2)))
                cellNutritionInfoBinding.sizeNotationTv.setContent(StatsCardAppearance.current.unitAtts(localUnit(item.servingUnit)))
            }

            // When no percentages are supplied, each macro's share is derived from its calories: 4
            // per gram for protein and carbs, 9 for fat. For example, 10 g protein in a
            // 200-calorie item gives percentage(40, 200).
            val protein = item.macrosInPercent?.protein ?: percentage(item.macros.protein * 4, item.macros.calories)
            val fat = item.macrosInPercent?.fat ?: percentage(item.macros.fat * 9, item.macros.calories)
            val carbs = item.macrosInPercent?.carbs ?: percentage(item.macros.carbs * 4, item.macros.calories)

            // A percentage label is visible only for a value above zero, so a missing macro shows
            // no "0 %".
            Visibility(protein > 0.0, cellNutritionInfoBinding.proteinPercentageTv)
            Visibility(fat > 0.0, cellNutritionInfoBinding.fatPercentageTv)
            Visibility(carbs > 0.0, cellNutritionInfoBinding.carbsPercentageTv)

            cellNutritionInfoBinding.proteinPercentageTv.setContent(StatsCardAppearance.current.macroPercentAtts("${format(protein, 0)} %"))
            cellNutritionInfoBinding.fatPercentageTv.setContent(StatsCardAppearance.current.macroPercentAtts("${format(fat, 0)} %"))
            cellNutritionInfoBinding.carbsPercentageTv.setContent(StatsCardAppearance.current.macroPercentAtts("${format(carbs, 0)} %"))

            // Updating progress UI
            val progressColor = Colors.progress(null, Colors.tints.meal)
            val trackColor = Colors.track()
            cellNutritionInfoBinding.proteinProgress.changeProgressTheme(progressColor, trackColor)
            cellNutritionInfoBinding.fatProgress.changeProgressTheme(progressColor, trackColor)
            cellNutritionInfoBinding.carbsProgress.changeProgressTheme(progressColor, trackColor)
            cellNutritionInfoBinding.proteinProgress.changeProgressThickness(ProgressBarThickness.THIN)
            cellNutritionInfoBinding.fatProgress.changeProgressThickness(ProgressBarThickness.THIN)
            cellNutritionInfoBinding.carbsProgress.changeProgressThickness(ProgressBarThickness.THIN)
            // A maximum of 100 lets the percentage values feed the bars directly.
            cellNutritionInfoBinding.proteinProgress.setMaxProgress(100F)
            cellNutritionInfoBinding.fatProgress.setMaxProgress(100F)
            cellNutritionInfoBinding.carbsProgress.setMaxProgress(100F)

            // The tag marks a bar whose animation has already run, so rebinding a recycled holder
            // does not replay it. Such a bar is set straight to the new item's value, and a zero
            // macro leaves the tag unset so a later bind can still animate.
            if (cellNutritionInfoBinding.proteinProgress.tag != true) {
                if (protein > 0) {
                    // The bar animates from 0 to the value with a duration argument of 500. The
                    // tag is then set, so later binds of this holder skip the animation.
                    cellNutritionInfoBinding.proteinProgress.setProgressWithAnimation(0F, 500, protein.toFloat())
                    cellNutritionInfoBinding.proteinProgress.tag = true
                }
            } else {
                // A start equal to the end and a zero duration place the bar at the value with no
                // visible motion.
                cellNutritionInfoBinding.proteinProgress.setProgressWithAnimation(protein.toFloat(), 0, protein.toFloat())
            }
            if (cellNutritionInfoBinding.fatProgress.tag != true) {
                if (fat > 0) {
                    cellNutritionInfoBinding.fatProgress.setProgressWithAnimation(0F, 500, fat.toFloat())
                    cellNutritionInfoBinding.fatProgress.tag = true
                }
            } else {
                cellNutritionInfoBinding.fatProgress.setProgressWithAnimation(fat.toFloat(), 0, fat.toFloat())
            }
            if (cellNutritionInfoBinding.carbsProgress.tag != true) {
                if (carbs > 0) {
                    cellNutritionInfoBinding.carbsProgress.setProgressWithAnimation(0F, 500, carbs.toFloat())
                    cellNutritionInfoBinding.carbsProgress.tag = true
                }
            } else {
                cellNutritionInfoBinding.carbsProgress.setProgressWithAnimation(carbs.toFloat(), 0, carbs.toFloat())
            }

            // Calorie UI
            cellNutritionInfoBinding.caloriesTv.setContents(StatsCardAppearance.current.numberAtts(format(localeDouble(format(item.macros.calories, 1)))))

            // Each macroNumberAtts result is indexed below, with slot 0 holding the number and
            // slot 1 the unit. A zero or negative gram value shows "-" with an empty unit instead
            // of "0.0 g".
            val wtAtts = arrayListOf(
                    StatsCardAppearance.current.macroNumberAtts(if (item.macros.protein > 0) format(item.macros.protein, 1) else "-", if (item.macros.protein > 0) " g" else ""),
                    StatsCardAppearance.current.macroNumberAtts(if (item.macros.fat > 0) format(item.macros.fat, 1) else "-", if (item.macros.fat > 0) " g" else ""),
                    StatsCardAppearance.current.macroNumberAtts(if (item.macros.carbs > 0) format(item.macros.carbs, 1) else "-", if (item.macros.carbs > 0) " g" else "")
            )
            cellNutritionInfoBinding.proteinWtTv.setContent(wtAtts[0][0])
            cellNutritionInfoBinding.proteinWtNotationTv.setContent(wtAtts[0][1])
            cellNutritionInfoBinding.fatWtTv.setContent(wtAtts[1][0])
            cellNutritionInfoBinding.fatWtNotationTv.setContent(wtAtts[1][1])
            cellNutritionInfoBinding.carbsWtTv.setContent(wtAtts[2][0])
            cellNutritionInfoBinding.carbsWtNotationTv.setContent(wtAtts[2][1])

            // These calls use the same condition as the serving quantity block above.
            Visibility(item.servingQty > 0 && !isQtyRedundant, cellNutritionInfoBinding.servingTv, cellNutritionInfoBinding.servingNotationTv, cellNutritionInfoBinding.bulletTv)
            Visibility(item.servingSize > 0, cellNutritionInfoBinding.servingGroup)
            // The bullet appears only when there is a size and the quantity is not redundant.
            Visibility(item.servingSize > 0 && !isQtyRedundant, cellNutritionInfoBinding.bulletTv)

            // Only the bottom padding changes, to dimen_20, and the other three sides keep their
            // current values.
            if (item.hasBottomPadding) {
                cellNutritionInfoBinding.layoutParent.setPadding(cellNutritionInfoBinding.layoutParent.paddingLeft, cellNutritionInfoBinding.layoutParent.paddingTop,
                    cellNutritionInfoBinding.layoutParent.paddingRight, cellNutritionInfoBinding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_20))
            }
        }
    }
}
