/*
 * Shows the alternate-food choices with header, alternate food, separator and empty delegates.
 * Taps on an alternate food row reach listener.onAlternateChanged through a lambda. The caller
 * builds the whole list and swaps it in with updateItems. This adapter keeps its items in a plain
 * list, so no diffing happens.
 */
package com.seltafen.fitness.grocery.adapters

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.modules.grocery.GroceryAltFoodCell
import com.seltafen.fitness.nutrition.delegates.EmptyDelegate
import com.seltafen.fitness.nutrition.delegates.GroceryAltFoodDelegate
import com.seltafen.fitness.nutrition.delegates.GroceryDiffDayAltHeaderDelegate
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class GroceryAlternatesAdapter (
    val listener : GroceryAltCellClickListener,
    diffCallback: GroceryAlternatesDiffCallback = GroceryAlternatesDiffCallback()
) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager.addDelegate(GroceryDiffDayAltHeaderDelegate())
            .addDelegate(GroceryAltFoodDelegate { cell -> listener.onAlternateChanged(cell) })
            .addDelegate(SeparatorDelegate())
            .addDelegate(EmptyDelegate())

    }

    class GroceryAlternatesDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            // Logs each comparison and its result through dump, then returns the equality result
            // unchanged.
            return (oldItem == newItem).also {
                dump("areItemsTheSame $oldItem $newItem $it")
            }
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            // Same equality test as areItemsTheSame. It is logged under a separate label so the
            // two checks can be told apart in the output.
            return (oldItem == newItem).also {
                dump("areContentsTheSame $oldItem $newItem $it")
            }
        }

    }

    fun updateItems(list: List<Cell>) {
        setItems(list)
        // On this adapter type setItems only replaces the backing list. This call is what makes
        // the RecyclerView rebind to the new list.
        notifyDataSetChanged()
    }

    interface GroceryAltCellClickListener {
        fun onAlternateChanged(cell: GroceryAltFoodCell)
    }
}
