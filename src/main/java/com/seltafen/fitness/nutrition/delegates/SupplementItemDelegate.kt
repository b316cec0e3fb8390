/*
 * Binds supplement cells into the suggested-meal row and picks one of two fillings depending on
 * whether the cell carries a recipe wrap. With a recipe, the row shows the thumbnail and the name.
 * It also shows the supplement quantity with the wrap's tag as its unit, and a serving-size amount
 * scaled by that quantity. Calorie views stay hidden, and taps go to onCellClick. Name, quantity
 * and unit texts are written on both paths, so a recycled row keeps none of the previous cell's
 * values there.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LayoutItemSuggestedMealContentBinding
import com.seltafen.fitness.nutrition.SupplementItemCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.data.ConsumptionType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * Shows a supplement using the suggested-meal row layout; a row without a recipe shows no name
 * or amounts and takes no taps.
 */
class SupplementItemDelegate(val onCellClick: (Cell) -> Unit) : AbsListItemAdapterDelegate<SupplementItemCell, Cell, SupplementItemDelegate.CardAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_suggested_meal_content, parent, false)
        return CardAdapterViewHolder(view)
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is SupplementItemCell
    }

    /**
     * Payloads are ignored, so each update re-runs the full bind.
     */
    override fun onBindViewHolder(item: SupplementItemCell, holder: CardAdapterViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    /**
     * The binding is built once per holder from itemView; all later binds reuse its view
     * references.
     */
    inner class CardAdapterViewHolder(
        itemView: View,
        private val layoutItemSuggestedMealContentBinding: LayoutItemSuggestedMealContentBinding = LayoutItemSuggestedMealContentBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: SupplementItemCell) {
            // Everything inside runs only when the cell carries a recipe; a recipe-less cell
            // replaces the previous row's image, texts and click handler below.
            item.recipeWrap?.let { recipeWrap ->
                Visibility(false, layoutItemSuggestedMealContentBinding.ivCartBtn)
                layoutItemSuggestedMealContentBinding.ivCartBtn.setImageResource(R.drawable.arrow_right)
                layoutItemSuggestedMealContentBinding.imageFoodItem.loadImage(recipeWrap.recipe.thumbnail, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)

                // A supplement with no quantity counts as one, both for the amount shown and for
                // scaling the serving size.
                val qty = item.supplement.quantity ?: 1.0
                layoutItemSuggestedMealContentBinding.textFoodName.setContents(TextContent(recipeWrap.recipe.displayNameLocalized, Appearance.list.title, Colors.fg.primary))
                var calorieText = ""
                // Quantity and unit are shown unless the recipe is measured by serving size
                if (recipeWrap.recipe.selectedType.let { it != null && it.isEmpty() } || recipeWrap.recipe.selectedType != ConsumptionType.SERVING_SIZE.value) {
                    layoutItemSuggestedMealContentBinding.textFoodQty.setContents(TextContent(qty.format(), Appearance.list.subtitle, Colors.fg.gray))
                    layoutItemSuggestedMealContentBinding.textFoodUnit.setContents(TextContent(" " + recipeWrap.tagValue, Appearance.list.unit, Colors.fg.gray))
                    // The bullet goes into the serving-size text only when a quantity is shown
                    // before it, so it separates the two amounts and never leads the line.
                    calorieText = " " + layoutItemSuggestedMealContentBinding.root.resources.getString(R.string.bullet) + " "
                } else {
                    // These fields are blanked rather than hidden, so a recycled row shows no old
                    // quantity.
                    layoutItemSuggestedMealContentBinding.textFoodQty.setContents(TextContent("", Appearance.list.subtitle, Colors.fg.gray))
                    layoutItemSuggestedMealContentBinding.textFoodUnit.setContents(TextContent("", Appearance.list.unit, Colors.fg.gray))
                }

                recipeWrap.recipe?.let { recipe ->
                    if (recipe.servingSize > 0) {
                        layoutItemSuggestedMealContentBinding.secondaryQty
                            .setContents(TextContent(calorieText + (recipe.servingSize * qty).localUnit(recipe.servingUnit).format(2), Appearance.list.subtitle, Colors.fg.gray))
                        layoutItemSuggestedMealContentBinding.secondaryUnit.setContents(TextContent(recipe.servingUnit.localUnit(), Appearance.list.unit, Colors.fg.gray))
                        // Even with a positive size, the serving amount shows only when the recipe
                        // names a unit.
                        Visibility(recipe.servingUnit.isNotEmpty(), layoutItemSuggestedMealContentBinding.secondaryQty, layoutItemSuggestedMealContentBinding.secondaryUnit)
                    } else {
                        Visibility(false, layoutItemSuggestedMealContentBinding.secondaryQty, layoutItemSuggestedMealContentBinding.secondaryUnit)
                    }
                }
                // Calorie figures are hidden on every recipe row.
                Visibility(false, layoutItemSuggestedMealContentBinding.textFoodCalories)
                Visibility(false, layoutItemSuggestedMealContentBinding.tvcaloriesText)
                layoutItemSuggestedMealContentBinding.workoutLayout.setSafeOnClickListener {
                    onCellClick(item)
                }
            } ?: run {
                layoutItemSuggestedMealContentBinding.imageFoodItem.loadImage(null, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)
                layoutItemSuggestedMealContentBinding.textFoodName.setContents(TextContent("", Appearance.list.title, Colors.fg.primary))
                layoutItemSuggestedMealContentBinding.textFoodQty.setContents(TextContent("", Appearance.list.subtitle, Colors.fg.gray))
                layoutItemSuggestedMealContentBinding.textFoodUnit.setContents(TextContent("", Appearance.list.unit, Colors.fg.gray))
                Visibility(false, layoutItemSuggestedMealContentBinding.secondaryQty, layoutItemSuggestedMealContentBinding.secondaryUnit)
                // Removing the handler keeps a recycled row from reporting the cell it held
                // before.
                layoutItemSuggestedMealContentBinding.workoutLayout.setOnClickListener(null)
            }
            // Both branches end here, so the selector button is hidden on every supplement row.
            Visibility(false, layoutItemSuggestedMealContentBinding.selectorButton)
        }
    }
}
