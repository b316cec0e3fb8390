/*
 * Shows the ingredients title in the meal tint with a serves count the user can step. The click
 * handlers are set once per holder and act on whichever item is bound when the click happens.
 * changeServes writes the new count into the cell, tells the listener, and then redraws only the
 * serves text, without a full rebind.
 */
package com.seltafen.fitness.nutrition.delegates

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.IngredientsTitleCell
import com.seltafen.fitness.nutrition.adapters.FoodDetailAdapter
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * The title above a recipe's ingredients with the serves they are listed for; minus and plus
 * change the serves by one, never below one, and hand the new value to the listener.
 */
@Suppress("FunctionName")
fun IngredientsTitleDelegate(listener: FoodDetailAdapter.AddFoodListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<IngredientsTitleCell, Cell>(R.layout.item_ingredients_title) {
        val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitle)!!
        val tvServes = itemView.findViewById<AppCompatTextView>(R.id.tvServes)!!
        // Local, so bind and both buttons format the count with the same format(…, 2) call.
        fun showServes() = tvServes.setContent(
            TextContent(context.getString(R.string.servesCount, format(item.servesQuantity, 2)), Appearance.detail.body, Colors.fg.primary)
        )
        fun changeServes(by: Double) {
            // Clamped at one. From 1.0, minus gives max(1.0, 0.0) = 1.0, which equals the current
            // value, so the next line returns and the listener hears nothing. From 1.5, minus
            // gives 1.0 and is reported.
            val serves = maxOf(1.0, item.servesQuantity + by)
            if (serves == item.servesQuantity) return
            item.servesQuantity = serves
            // The cell already holds the new value when the listener is called, and the text is
            // redrawn after it.
            listener.onIngredientServesValueChanged(item, serves)
            showServes()
        }
        itemView.findViewById<AppCompatButton>(R.id.btnMinus)!!.setOnClickListener { changeServes(-1.0) }
        itemView.findViewById<AppCompatButton>(R.id.btnPlus)!!.setOnClickListener { changeServes(1.0) }
        bind {
            tvTitle.setContent(TextContent(item.title.uppercase(), Appearance.detail.uppercaseTitle, Colors.tints.meal))
            showServes()
        }
    }
