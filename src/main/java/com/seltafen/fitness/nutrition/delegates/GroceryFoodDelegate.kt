/*
 * Renders checkable grocery food rows with an image, a title, a quantity line built from styled
 * spans, and a divider. The adapter routes GroceryFoodCell items here; tapping a row flips the
 * cell's isChecked in place before passing the cell to the listener, so the listener sees the new
 * state. getServingString builds the quantity line from the entered quantity and serving label,
 * then the serving size converted to the local unit, with a fallback when both are absent. Trainer
 * settings read from TrainerRepository can hide the first part. Recycling resets the image with a
 * null URL.
 */
package com.seltafen.fitness.nutrition.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.grocery.adapters.GroceryAdapter
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.modules.grocery.getTitle
import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Colors.fg
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.CellGroceryFoodBinding
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.setOn
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.components.getUnitSystem
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ConsumptionType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class GroceryFoodDelegate(private val listener: GroceryAdapter.GroceryCellClickListener) :
    AbsListItemAdapterDelegate<GroceryFoodCell, Cell, GroceryFoodDelegate.GroceryFoodViewHolder>() {

    /**
     * Holds the size of the list last passed to isForViewType; it is overwritten for every item
     * the adapter checks, whether or not the item matches.
     */
    var count = 0

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        count = items.size
        return item is GroceryFoodCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): GroceryFoodViewHolder {
        return GroceryFoodViewHolder(
            CellGroceryFoodBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        item: GroceryFoodCell,
        holder: GroceryFoodViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders of other view types are left alone.
        if (holder !is GroceryFoodViewHolder) return

        // A null URL with the same placeholder variants used in compose resets the image before
        // the holder is reused.
        holder.binding.ivImage.loadImage(null, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)
    }

    inner class GroceryFoodViewHolder(val binding: CellGroceryFoodBinding) :
        AppHolder<CellGroceryFoodBinding, GroceryFoodCell>(binding) {
        override fun CellGroceryFoodBinding.compose(item: GroceryFoodCell) {
            bottomBorder.setBackgroundColor(Colors.strokes.regular)
            ivImage.loadImage(
                item.food.imageUrl,
                PlaceHolderVariant.SMALL,
                PlaceHolderVariant.LOGO
            )
            tvTitle.setContent(TextContent(getTitle(item), Appearance.list.title, fg.dark))
            binding.ivSelection.setOn(item.isChecked)
            // The cell is mutated before the listener runs; the selection icon is set only in
            // compose, so it shows the new state once the row is bound again.
            binding.root.setOnClickListener {
                item.isChecked = !item.isChecked
                listener.foodCheckBoxClick(item)
            }
            // The span list is spread into the vararg of setContents.
            tvQuantity.setContents(*(getServingString(item, root.context).toTypedArray()))

            // The cast needs bottomBorder to sit inside a ConstraintLayout. The last entry's
            // border starts at clHeader, while the others start at the title, leaving the image
            // area without a divider.
            if (item.isLastEntry) {
                (bottomBorder.layoutParams as ConstraintLayout.LayoutParams).startToStart =
                    clHeader.id
            } else {
                (bottomBorder.layoutParams as ConstraintLayout.LayoutParams).startToStart =
                    tvTitle.id
            }
        }

        /**
         * Returns an empty list when none of the three branches adds anything.
         */
        private fun getServingString(
            item: GroceryFoodCell,
            context: Context
        ): MutableList<TextContent> {
            val mutableList = mutableListOf<TextContent>()
            val serverSplitter = context.resources.getString(R.string.bullet)
            // The quantity part is hidden only when all three trainer flags are true; with no
            // trainer each check is false, so the quantity is shown.
            val hideQuantityOption = TrainerRepository.trainer?.isOneServingApplyAll() == true && TrainerRepository.trainer?.isOneServing() == true && TrainerRepository.trainer?.isOneServingReserve() == true

            if(!hideQuantityOption) {
                // Elvis binds tighter than >, so a null quantity counts as 0.0 and adds nothing.
                // The serving-size consumption type is skipped here because the size is shown
                // below.
                if (item.quantity ?: 0.0 > 0.0 && item.selectedType != ConsumptionType.SERVING_SIZE.value) {
                    mutableList.add(
                        TextContent(
                            item.quantity?.let { format(it, 2) }
                                ?.let {
                                    // The quantity is formatted with 2 digits, then localized and
                                    // given separators.
                                    it.localeDouble().addSeparator()
                                },
                            Appearance.list.subtitle.withSize(1f),
                            fg.gray
                        )
                    )
                    mutableList.add(
                        TextContent(
                            item.serving,
                            Appearance.list.unit.withSize(1f),
                            fg.gray
                        )
                    )
                }
            }

            // A null servingSize gives 0.0, and a null servingType on the food is passed as an
            // empty string.
            val localUnitQuantity = item.servingSize?.localUnit(item.food.servingType?:"") ?: 0.0

            if (localUnitQuantity > 0.0 && item.servingUnit != null) {
                // The bullet is added only after the quantity part, so a row holding just the
                // serving size does not start with a separator.
                if (mutableList.isNotEmpty()) mutableList.add(
                    TextContent(
                        " $serverSplitter ",
                        Appearance.list.subtitle.withSize(1f),
                        fg.gray
                    )
                )
                mutableList.add(
                    TextContent(
                        if (item.servingUnit?.localUnit()?.getUnitSystem() == UnitSystem.METRIC) {
                            format(
                                localUnitQuantity,
                                1
                            ).localeDouble().addSeparator()
                        } else {
                            format(localUnitQuantity, 2).localeDouble().addSeparator()
                        },
                        Appearance.list.subtitle.withSize(1f),
                        fg.gray
                    )
                )

                mutableList.add(
                    TextContent(
                        item.servingUnit?.localUnit(),
                        Appearance.list.unit.withSize(1f),
                        fg.gray
                    )
                )
            }

            // This fallback ignores hideQuantityOption and selectedType: if earlier steps added
            // nothing but a serving label exists, the quantity and label are shown anyway, and a
            // null quantity gives a null text span.
            if (mutableList.isEmpty() && !item.serving.isNullOrEmpty()) {
                mutableList.add(
                    TextContent(
                        item.quantity?.let { format(it, 2) }
                            ?.let { it.localeDouble().addSeparator() },
                        Appearance.list.subtitle.withSize(1f),
                        fg.gray
                    )
                )
                mutableList.add(
                    TextContent(
                        item.serving,
                        Appearance.list.unit.withSize(1f),
                        fg.gray
                    )
                )
            }

            return mutableList
        }
    }
}
