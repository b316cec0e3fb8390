/*
 * Draws one manually entered macro entry as a list row. The delegate accepts only ManualMacroCell
 * items, inflates item_manual_macro, and binds the title, a calorie figure with its unit label,
 * and a remove icon. Tapping the row goes to onCellSelectListener. Tapping the icon goes to
 * onAddRemoveMealListener.onItemRemoved, so the icon on this row only ever removes.
 */
package com.seltafen.fitness.nutrition.delegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemManualMacroBinding
import com.seltafen.fitness.nutrition.ManualMacroCell
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

import kotlin.math.roundToInt

/**
 * The adapter owner supplies both listeners, and every row this delegate creates shares them.
 */
class ManualMacroItemDelegate(
    val onCellSelectListener: OnCellSelectListener,
    val onAddRemoveMealListener: FoodListAdapter.AddRemoveMealListener
) : AbsListItemAdapterDelegate<ManualMacroCell, Cell, ManualMacroItemDelegate.ManualMacroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ManualMacroViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manual_macro, parent, false)
        return ManualMacroViewHolder(binding)
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is ManualMacroCell
    }

    override fun onBindViewHolder(
        item: ManualMacroCell,
        holder: ManualMacroViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The holder is inner so it can reach the delegate's two listeners.
     */
    inner class ManualMacroViewHolder(
        itemView: View,
        private val binding: ItemManualMacroBinding = ItemManualMacroBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ManualMacroCell) {
            binding.apply {
                separator.setBackgroundColor(Colors.strokes.regular)
                tvTitle.setContent(
                    TextContent(
                        text = item.title,
                        font = Appearance.list.title,
                        color = Colors.fg.primary
                    )
                )
                // Calories are rounded to the nearest whole number before formatting, so 249.6
                // gives 250. When macros is null the number is empty but the calorie label is
                // still shown.
                tvInfo.setContents(
                    TextContent(
                        text = item.manualMacros.macros?.let {
                            it.calories.roundToInt().format()
                        } ?: "",
                        font = Appearance.form.value,
                        color = Colors.fg.gray
                    ),
                    TextContent(
                        text = tvInfo.resources.getString(R.string.calorie_text),
                        font = Appearance.form.unit,
                        color = Colors.fg.gray
                    )
                )

                // The icon is always set to the selected drawable, tinted with the toolbar colour,
                // since this row offers only removal.
                ivAdd.setImageResource(R.drawable.ic_food_selected)
                ivAdd.imageTintList = ColorStateList.valueOf(Colors.toolbar)

                // Both click listeners are reattached on every bind so they capture the current
                // item, and a recycled holder reports the right cell.
                root.setOnClickListener {
                    onCellSelectListener.onCellSelected(item)
                }

                ivAdd.setSafeOnClickListener({
                    onAddRemoveMealListener.onItemRemoved(item)
                })
            }
        }

    }
}
