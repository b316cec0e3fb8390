/*
 * Renders alternative-food rows in a RecyclerView built from a mixed list of Cell items, using the
 * adapter-delegates library. The adapter routes GroceryAltFoodCell items here through
 * isForViewType, inflates one binding per holder, and binds each item through the holder's compose
 * step. Tapping the selection icon of an unselected row passes the cell to onCheckChanged, while
 * selected rows ignore the tap. Recycling drops that click listener and the cell it captured, and
 * the next bind sets a new one.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.modules.grocery.GroceryAltFoodCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Colors.fg
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.CellGroceryDiffDayAltFoodBinding
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.setOn
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * onCheckChanged is called only for rows whose cell is not selected; this delegate never changes
 * isSelected itself, so the caller must update the list for the icon to change.
 */
class GroceryAltFoodDelegate(val onCheckChanged: (GroceryAltFoodCell) -> Unit) :
    AbsListItemAdapterDelegate<GroceryAltFoodCell, Cell, GroceryAltFoodDelegate.GroceryFoodViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is GroceryAltFoodCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): GroceryFoodViewHolder {
        return GroceryFoodViewHolder(
            CellGroceryDiffDayAltFoodBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        item: GroceryAltFoodCell,
        holder: GroceryFoodViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders of other view types are skipped by the safe cast.
        val viewHolder = holder as? GroceryFoodViewHolder ?: return
        viewHolder.binding.ivSelection.setOnClickListener(null)
    }

    inner class GroceryFoodViewHolder(val binding: CellGroceryDiffDayAltFoodBinding) :
        AppHolder<CellGroceryDiffDayAltFoodBinding, GroceryAltFoodCell>(binding) {
        override fun CellGroceryDiffDayAltFoodBinding.compose(item: GroceryAltFoodCell) {
            ivImage.loadImage(
                item.food.picUrl,
                PlaceHolderVariant.SMALL,
                PlaceHolderVariant.LOGO
            )
            tvTitle.setContent(TextContent(item.food.name.trim(), Appearance.list.title, fg.primary))
            ivSelection.setOn(item.isSelected)

            // A selected row gets an empty listener rather than null, so the icon still takes the
            // tap but nothing is reported.
            if(item.isSelected){
                ivSelection.setOnClickListener {

                }
            } else {
                ivSelection.setOnClickListener {
                    onCheckChanged.invoke(item)
                }
            }

            bottomBorder.divider.setBackgroundColor(Colors.track())
            bottomBorderFull.divider.setBackgroundColor(Colors.track())

            // The last food row hides bottomBorder and shows bottomBorderFull; its height in dp is
            // sepWidthSection when the row also ends its section, otherwise
            // sectionSeparatorInbetween.
            if (item.isLastFood) {
                Visibility(false, bottomBorder.root)
                Visibility(true, bottomBorderFull.root)
                bottomBorderFull.divider.layoutParams.height = dpToPixels(
                    if (item.isSectionLastFood) Theme.sepWidthSection else Theme.sectionSeparatorInbetween
                )
                // Changing layoutParams.height in place does not by itself trigger a new layout,
                // so one is requested.
                bottomBorderFull.divider.requestLayout()
            } else {
                Visibility(true, bottomBorder.root)
                Visibility(false, bottomBorderFull.root)
            }
        }
    }
}
