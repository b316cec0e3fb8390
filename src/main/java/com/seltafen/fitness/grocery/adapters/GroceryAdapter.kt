/*
 * Shows the grocery list in a RecyclerView, turning each Cell into a row through three delegates:
 * macro info, food and empty. Lists go through an async differ, and food-row checkbox taps are
 * forwarded to the GroceryCellClickListener given to the constructor.
 */
package com.seltafen.fitness.grocery.adapters

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.nutrition.delegates.EmptyDelegate
import com.seltafen.fitness.nutrition.delegates.GroceryFoodDelegate
import com.seltafen.fitness.nutrition.delegates.GroceryMacroInfoDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class GroceryAdapter(
  listener: GroceryCellClickListener,
  diffCallback: GroceryDiffCallback = GroceryDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {


  init {
    // Delegates get their view types in the order they are added here, so reordering them changes
    // the view type numbers.
    delegatesManager.addDelegate(GroceryMacroInfoDelegate())
      .addDelegate(GroceryFoodDelegate(listener))
      .addDelegate(EmptyDelegate())

  }

  class GroceryDiffCallback : DiffUtil.ItemCallback<Cell>() {
    /**
     * Both checks use equals. A cell that differs in any field it compares therefore counts as a
     * different item, not as the same item with new contents.
     */
    override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
      return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
      return oldItem == newItem
    }

  }


  fun updateItems(list: List<Cell>) {
    // setItems hands the list to the async differ. The following full notify rebinds every row no
    // matter what the diff finds.
    setItems(list)
    notifyDataSetChanged()
  }

  interface GroceryCellClickListener {
    fun foodCheckBoxClick(cell: GroceryFoodCell)
  }


}
