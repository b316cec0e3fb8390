/*
 * Binds each IngredientSectionTitleCell into the schedule detail title layout and shows its title
 * upper-cased in gray.
 */
package com.seltafen.fitness.nutrition.delegates

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleDetailTitleBinding
import com.seltafen.fitness.nutrition.IngredientSectionTitleCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** The title of a group of a recipe's ingredients. */
@Suppress("FunctionName")
fun IngredientSectionTitleDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<IngredientSectionTitleCell, Cell>(R.layout.item_schedule_detail_title) {
        // The view binding is made once per holder from the inflated view and reused on every
        // bind.
        val binding = ItemScheduleDetailTitleBinding.bind(itemView)
        bind {
            // uppercase() uses the root locale, so the title converts the same way whatever the
            // device language.
            binding.tvTitle.setContent(TextContent(item.title.uppercase(), Appearance.detail.uppercaseTitle, Colors.fg.gray))
        }
    }
