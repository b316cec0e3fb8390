/*
 * Built with the adapter delegates DSL. The number and description views are found once for each
 * holder. Each bind writes the cell's point, already a string such as "1", in the meal tint, and
 * its description in the body style.
 */
package com.seltafen.fitness.nutrition.delegates

import androidx.appcompat.widget.AppCompatTextView
import com.seltafen.fitness.R
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.PointDescCell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** A numbered step of a recipe. */
@Suppress("FunctionName")
fun PointDescDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<PointDescCell, Cell>(R.layout.item_point_desc) {
        val tvPoint = itemView.findViewById<AppCompatTextView>(R.id.tvPoint)!!
        val tvDescription = itemView.findViewById<AppCompatTextView>(R.id.tvDescription)!!
        bind {
            // The number is shown exactly as given; FoodDetailViewModel.getStepsCell is where the
            // numbering comes from.
            tvPoint.setContent(TextContent(item.point, Appearance.detail.title, Colors.tints.meal))
            tvDescription.setContent(TextContent(item.description, Appearance.detail.body, Colors.fg.primary))
        }
    }
