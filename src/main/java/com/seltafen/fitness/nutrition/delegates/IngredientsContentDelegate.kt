/*
 * Draws one ingredient row in a RecyclerView list built from adapter delegates. The delegate takes
 * only IngredientsContentCell items, inflates card_recipe_vertical_content and passes each item to
 * the view holder's bind. bind chooses a layout from cell.columnEnabled. The column layout spreads
 * quantity, unit and name over tvQty, tvQtySuffix and tvContent. The bullet layout joins
 * everything into tvContent, hides the other two views and anchors tvContent to the parent's
 * start. It scales amounts by servesMultiplier and picks which amount to show from the serving
 * flags on TrainerRepository.trainer.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CardRecipeVerticalContentBinding
import com.seltafen.fitness.nutrition.IngredientsContentCell
import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class IngredientsContentDelegate :
    AbsListItemAdapterDelegate<IngredientsContentCell, Cell, IngredientsContentDelegate.CardAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_recipe_vertical_content, parent, false)
        return CardAdapterViewHolder(binding)
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is IngredientsContentCell
    }

    /**
     * Payloads are ignored, so a partial rebind redraws the whole row the same way a full bind
     * does.
     */
    override fun onBindViewHolder(
        item: IngredientsContentCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to binding the given view, so onCreateViewHolder only needs to pass the
     * inflated view.
     */
    class CardAdapterViewHolder(
        itemView: View,
        private val cardRecipeVerticalContentBinding: CardRecipeVerticalContentBinding = CardRecipeVerticalContentBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Used for binding the content that have vertical layout
         * like the ingredients for the recipes and other items
         */
        fun bind(cell: IngredientsContentCell) {
            val ingredients = cell.ingredients
            // The cast expects mainContent to be the row view that the RecyclerView holds
            // directly. The margin is written into the existing params object.
            val layoutParams =
                cardRecipeVerticalContentBinding.mainContent.layoutParams as RecyclerView.LayoutParams
            // The margin is set on every bind so a recycled holder never keeps a previous row's
            // spacing. The first row gets 0, other column rows get dimen_15, and other bullet rows
            // get dimen_10.
            if (cell.firstElement) {
                layoutParams.topMargin = 0
            } else {
                layoutParams.topMargin =
                    if (cell.columnEnabled) itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen_15) else itemView.context.resources.getDimensionPixelOffset(
                        R.dimen.dimen_10
                    )
            }

            val servingSize = ingredients.servingSize.format(2)
            if (cell.columnEnabled) {
                // With the default serving, the name goes in heavy font into tvQtySuffix and the
                // amount plus unit go into tvContent. Otherwise the amount, unit and name fill
                // tvQty, tvQtySuffix and tvContent in that order.
                if (cell.isDefaultServing) {
                    cardRecipeVerticalContentBinding.tvQtySuffix.setContent(
                        TextContent(
                            "${ingredients.nameLocalized} ",
                            Font.body.regularHeavy,
                            Colors.fg.primary
                        )
                    )
                    val list = arrayListOf<TextContent>()
                    // A size of zero or less drops the amount, so servingSize 0.0 shows only the
                    // localized unit.
                    if (ingredients.servingSize > 0.0) {
                        list.add(
                            TextContent(
                                "$servingSize ",
                                Font.body.regular,
                                Colors.fg.primary
                            )
                        )
                    }
                    list.add(
                        TextContent(
                            ingredients.servingUnit.localUnit(),
                            Font.body.regular,
                            Colors.fg.primary
                        )
                    )
                    cardRecipeVerticalContentBinding.tvContent.setContents(*list.toTypedArray())
                } else {
                    // When servingSize is not positive, tvQty is set to empty text.
                    if (ingredients.servingSize > 0.0) {
                        cardRecipeVerticalContentBinding.tvQty.setContent(
                            TextContent(
                                "$servingSize ",
                                Font.body.regular,
                                Colors.fg.primary
                            )
                        )
                    } else {
                        // tvQty is cleared explicitly so a recycled holder does not keep the
                        // quantity of an earlier ingredient.
                        cardRecipeVerticalContentBinding.tvQty.setContent(
                            TextContent(
                                "",
                                Font.body.regular,
                                Colors.fg.primary
                            )
                        )
                    }

                    cardRecipeVerticalContentBinding.tvQtySuffix.setContent(
                        TextContent(
                            ingredients.servingUnit.localUnit(),
                            Font.body.regular,
                            Colors.fg.primary
                        )
                    )
                    cardRecipeVerticalContentBinding.tvContent.setContent(
                        TextContent(
                            ingredients.nameLocalized,
                            Font.body.regularHeavy2,
                            Colors.fg.primary
                        )
                    )

                }
            } else {
                // This is the bullet layout. Every amount here is multiplied by servesMultiplier
                // before it is formatted.
                val servesMultiplier = cell.servesMultiplier
                val list = arrayListOf<TextContent>()
                list.add(
                    TextContent(
                        "● ", Font.body.regularHeavy, Colors.connectorDot(
                            tint = Colors.tints.meal
                        )
                    )
                )

                // There are two candidate amounts. The first comes from quantity plus the raw
                // servingUnit, and the second from servingSize plus its unit label. Each stays
                // empty when its source is missing or not positive.
                var firstServingText: CharSequence = ""
                var secondServingText: CharSequence = ""

                // A null quantity counts as 0 and leaves the first text empty. For example,
                // quantity 2.0 with multiplier 1.5 gives 3.0 before formatting, then the
                // servingUnit is appended when it is not empty.
                if ((ingredients.quantity ?: 0.0) > 0) {
                    firstServingText =
                        ingredients.quantity?.times(servesMultiplier)?.format(2)?.localeDouble()?.addSeparator() ?: ""

                    if(ingredients.servingUnit.isNotEmpty()) {
                        firstServingText = "$firstServingText ${ingredients.servingUnit}"
                    }
                }

                // When servingType is set, localUnit converts servingSize first and the multiplier
                // applies to the converted value. This text is built even for a non-positive size
                // but is used only when the size is positive.
                val servingSizeText = if(ingredients.servingType.isNotEmpty()) {
                    localUnit(ingredients.servingSize, ingredients.servingType).times(servesMultiplier).format(2)?.localeDouble()?.addSeparator()
                }
                else {
                    ingredients.servingSize.times(servesMultiplier).format(2)?.localeDouble()?.addSeparator()
                }

                // The label uses the localized servingType when there is one, otherwise the raw
                // servingUnit. The text keeps a trailing space.
                if(ingredients.servingSize > 0) {
                    secondServingText =
                        "$servingSizeText ${if(ingredients.servingType.isNotEmpty()) ingredients.servingType.localUnit()  else ingredients.servingUnit} "
                }

                // With both one-serving flags set, the second amount is preferred and the first is
                // the fallback. With only isOneServing set, the first amount is preferred and the
                // second is the fallback. A null trainer falls through to the final branch, which
                // shows both amounts.
                if (TrainerRepository.trainer?.isOneServing() == true && TrainerRepository.trainer?.isOneServingReserve() == true) {
                    list.add(
                        TextContent(
                            "${secondServingText.ifEmpty { firstServingText }} -",
                            Font.body.regularHeavy,
                            Colors.fg.primary
                        )
                    )
                } else if (TrainerRepository.trainer?.isOneServing() == true) {
                    list.add(
                        TextContent(
                            "${firstServingText.ifEmpty { secondServingText }} -",
                            Font.body.regularHeavy,
                            Colors.fg.primary
                        )
                    )
                } else {
                    // In the both-amounts mode, the first amount is followed by "·" and the dash
                    // before the name is added only when a second amount exists. With only a
                    // quantity, the row reads bullet, amount, "·", name.
                    if (firstServingText.isNotEmpty()) {
                        list.add(
                            TextContent(
                                "$firstServingText ·",
                                Font.body.regularHeavy,
                                Colors.fg.primary
                            )
                        )
                    }
                    list.add(
                        TextContent(
                            "$secondServingText",
                            Font.body.regularHeavy,
                            Colors.fg.primary
                        )
                    )
                    if (secondServingText.isNotEmpty()) {
                        list.add(TextContent("-", Font.body.regular, Colors.fg.primary))
                    }
                }


                list.add(
                    TextContent(
                        ingredients.nameLocalized, Font.body.regular, Colors.fg.primary
                    )
                )
                cardRecipeVerticalContentBinding.tvContent.setContents(*list.toTypedArray())
                // All content now lives in tvContent, so tvQty and tvQtySuffix are passed to
                // Visibility with false.
                Visibility(
                    false,
                    cardRecipeVerticalContentBinding.tvQty,
                    cardRecipeVerticalContentBinding.tvQtySuffix
                )

                // tvContent's start constraint is replaced with the parent's start so the text
                // takes the space freed by the quantity views. This step is skipped when the
                // parent is not a ConstraintLayout.
                val constraintSet = ConstraintSet()
                val layout = cardRecipeVerticalContentBinding.tvContent.parent as? ConstraintLayout
                if (layout != null) {
                    constraintSet.clone(layout)
                    constraintSet.clear(R.id.tvContent, ConstraintSet.START)
                    constraintSet.connect(
                        R.id.tvContent,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    constraintSet.applyTo(layout)
                }
            }
        }
    }
}
