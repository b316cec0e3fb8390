/*
 * Renders each GroceryMacroInfoCell as a single gray line from item_grocery_macro_info. The text
 * is chosen when the row is bound: the cell's own message, or a fixed resource string when the
 * message is empty, so the note is never blank.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.modules.grocery.GroceryMacroInfoCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The note at the top of a grocery list whose plan sets macros only for some days: the cell's
 * message, or the plain macros-only text when it has none.
 */
class GroceryMacroInfoDelegate :
    AbsListItemAdapterDelegate<GroceryMacroInfoCell, Cell, GroceryMacroInfoDelegate.InfoViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is GroceryMacroInfoCell

    override fun onCreateViewHolder(parent: ViewGroup): InfoViewHolder =
        InfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grocery_macro_info, parent, false))

    override fun onBindViewHolder(item: GroceryMacroInfoCell, holder: InfoViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder; the layout must contain tvMessage, or the !! fails.
         */
        private val tvMessage: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvMessage)!!

        fun bind(cell: GroceryMacroInfoCell) {
            // Only an empty message falls back; a message of spaces is shown as it is.
            val message = cell.message.ifEmpty { itemView.context.getString(R.string.groceryListNoDataMacroDesc) }
            tvMessage.setContent(TextContent(message, Appearance.list.subtitle, Colors.fg.gray))
        }
    }
}
