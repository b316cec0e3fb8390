/*
 * Shows a toggle row that turns automatic calorie calculation on or off for a custom meal being
 * saved. The delegate matches CustomMealSaveCell, inflates cell_custom_food_save_delegate and
 * passes its onClick lambda to each holder. On bind the holder writes the cell's message and shows
 * the current autoCal state. On a tap it flips autoCal on the cell itself, reports the changed
 * cell through onClick and redraws the indicator.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCustomFoodSaveDelegateBinding
import com.seltafen.fitness.nutrition.CustomMealSaveCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setOn
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class CustomFoodAutoCalDelegate(private val onClick: (Cell) -> Unit) :
    AbsListItemAdapterDelegate<CustomMealSaveCell, Cell, CustomFoodAutoCalDelegate.FoodSaveViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): FoodSaveViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_custom_food_save_delegate, parent, false)
        return FoodSaveViewHolder(inflatedView, onClick)
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean = item is CustomMealSaveCell

    override fun onBindViewHolder(
        item: CustomMealSaveCell,
        holder: FoodSaveViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Nested rather than inner, so the callback arrives through the constructor instead of from
     * the delegate.
     */
    class FoodSaveViewHolder(itemView: View, internal val onClick: (Cell) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(item: CustomMealSaveCell) {
            val view = CellCustomFoodSaveDelegateBinding.bind(itemView)
            view.tvAutoCals.setContent(
                TextContent(item.autoCalMessage, Font.button.small, Colors.fg.primary)
            )
            // Set from the cell on every bind, so a recycled row never keeps the previous cell's
            // selection.
            updateSelectedState(item, view)
            view.clickArea.setSafeOnClickListener {
                // The flag is flipped before onClick runs, so the callback reads the new value,
                // and the indicator is redrawn afterwards. For example, autoCal false becomes
                // true, onClick sees true, and the selection shows as on.
                item.autoCal = !item.autoCal
                onClick.invoke(item)
                updateSelectedState(item, view)
            }
        }

        companion object {
            private fun updateSelectedState(
                item: CustomMealSaveCell,
                view: CellCustomFoodSaveDelegateBinding
            ) {
                view.ivSelection.setOn(item.autoCal)
            }
        }
    }
}
