/*
 * Two delegates for a meal plan detail list, built on view binding: a header row per meal and a
 * row per food. The header title prefers the tag value over the meal type, the subtitle joins the
 * time and rounded calories, and the notes line is hidden when empty. The food row loads its image
 * with a placeholder and reports taps to MealPlanDetailInteractionListener.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlin.math.roundToInt

/**
 * A meal of a meal plan: its category, time and calories, and its notes.
 */
fun mealPlanHeaderDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateViewBinding<MealHeaderCell, Cell, CellSimpleHeaderBinding>(
        { inflater, parent -> CellSimpleHeaderBinding.inflate(inflater, parent, false) }
    ) {
        bind {
            // Calories are rounded to the nearest whole number and followed by the cals string;
            // for example, 312.6 becomes 313. Null calories leave this part out.
            val calories = item.calories?.let { "${it.roundToInt()} ${context.getString(R.string.cals)}" }
            binding.tvTitle.setContent(TextContent(item.tagValue ?: item.mealType, Font.title.h17, Colors.fg.primary))
            // listOfNotNull drops a missing time or calorie part, so only the present parts are
            // joined with a middle dot. With neither part the subtitle is empty.
            binding.tvSubTitle.setContent(TextContent(listOfNotNull(item.time, calories).joinToString(" · "), Font.body.regular, Colors.fg.dark))
            binding.tvCta.setContent(TextContent(item.notes, Font.body.regular, Colors.fg.dark))
            // The notes text is set even when null or empty, but the view is hidden in that case.
            Visibility(!item.notes.isNullOrEmpty(), binding.tvCta)
            // The separator is hidden on every bind.
            Visibility(false, binding.separator)
        }
    }

/**
 * One food of a meal; a tap goes to the listener.
 */
fun mealPlanFoodItemDelegate(listener: MealPlanDetailAdapter.MealPlanDetailInteractionListener): AdapterDelegate<List<Cell>> =
    adapterDelegateViewBinding<MealFoodInfoCell, Cell, CellImageWithTextsBinding>(
        { inflater, parent -> CellImageWithTextsBinding.inflate(inflater, parent, false) }
    ) {
        // The click listener is set once, when the holder is created rather than in bind. It reads
        // item at tap time, so a recycled row reports its current food.
        binding.root.setOnClickListener { listener.onFoodClicked(item) }
        bind {
            binding.ivImage.loadImagePlaceHolder(item.imageUrl, R.drawable.ic_placeholder_big)
            binding.tvTextTop.setContent(TextContent(item.title, Font.body.regularHeavy, Colors.fg.primary))
            binding.tvTextMiddle.setContent(TextContent(item.subTitle, Font.body.regular, Colors.fg.dark))
            // The layout's third text line is never used in food rows.
            Visibility(false, binding.tvTextBottom)
        }
    }
