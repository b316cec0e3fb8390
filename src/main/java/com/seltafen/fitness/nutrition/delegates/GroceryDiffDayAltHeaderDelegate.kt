/*
 * Renders header rows for GroceryDiffDayAltHeaderCell items in the grocery list. The adapter
 * routes matching cells here, inflates the header binding once per holder, and compose fills it on
 * every bind. The title joins the cell's date, converted from the yyyyMMdd pattern to dd MMM yyyy,
 * with the cell's category when one is set.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.modules.grocery.GroceryDiffDayAltHeaderCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Colors.fg
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.CellGroceryDiffDayAltHeaderBinding
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class GroceryDiffDayAltHeaderDelegate :
    AbsListItemAdapterDelegate<GroceryDiffDayAltHeaderCell, Cell, GroceryDiffDayAltHeaderDelegate.GroceryFoodViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is GroceryDiffDayAltHeaderCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): GroceryFoodViewHolder {
        return GroceryFoodViewHolder(
            CellGroceryDiffDayAltHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        item: GroceryDiffDayAltHeaderCell,
        holder: GroceryFoodViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    inner class GroceryFoodViewHolder(binding: CellGroceryDiffDayAltHeaderBinding) :
        AppHolder<CellGroceryDiffDayAltHeaderBinding, GroceryDiffDayAltHeaderCell>(binding) {
        override fun CellGroceryDiffDayAltHeaderBinding.compose(item: GroceryDiffDayAltHeaderCell) {
            // The divider height comes from the border_1 dimension in pixels, truncated to an int,
            // and is set again on every bind.
            bottomBorderFull.divider.layoutParams.height =
                bottomBorderFull.divider.resources.getDimension(R.dimen.border_1).toInt()
            bottomBorderFull.divider.setBackgroundColor(Colors.track())

            // The whole if-expression is the right operand of +, so a category such as "Vegan"
            // yields the formatted date followed by " · Vegan", and an empty category leaves only
            // the date.
            tvTitle.setContent(
                TextContent(
                    DateHelper.formatDate(
                        "yyyyMMdd",
                        "dd MMM yyyy",
                        item.date
                    ) + if (item.category.isNotEmpty()) " · " + item.category else "", Appearance.form.title, fg.primary
                )
            )
        }
    }
}
