/*
 * Turns each DocumentCell into one tappable line, and a tap passes the cell to the listener. The
 * view holder is an inner class, so bind can reach the listener given to the delegate. Each bind
 * replaces the click handler, so a recycled row always reports the cell it currently shows.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A document attached to a food or plan, by its name (else its file name); a tap goes to the listener. */
class DocumentDelegate(private val listener: MealPlanDetailAdapter.MealPlanDetailInteractionListener) :
    AbsListItemAdapterDelegate<DocumentCell, Cell, DocumentDelegate.DocumentViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is DocumentCell

    override fun onCreateViewHolder(parent: ViewGroup): DocumentViewHolder =
        DocumentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false))

    override fun onBindViewHolder(item: DocumentCell, holder: DocumentViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    inner class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDocumentName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvDocumentName)!!

        fun bind(cell: DocumentCell) {
            // For example, a blank name with the path "docs/plan.pdf" shows "plan.pdf". A path
            // with no slash is shown whole.
            val name = cell.name?.takeIf { it.isNotBlank() } ?: cell.path.substringAfterLast('/')
            tvDocumentName.setContent(TextContent(name, Appearance.list.subtitle, Colors.tints.meal))
            // Set on every bind so the click captures this cell, not one from an earlier use of
            // the row.
            itemView.setOnClickListener { listener.onFoodDocumentClick(cell) }
        }
    }
}
