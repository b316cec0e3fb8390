/*
 * Renders each BulletTextCell as two text views in the detail body style: a bullet glyph from
 * resources in the meal tint, and the cell's text in the primary colour. The view holder finds its
 * views once, and bind sets only content, so a recycled row needs no other reset.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.BulletTextCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** One line of a list after a bullet. */
class BulletTextDelegate : AbsListItemAdapterDelegate<BulletTextCell, Cell, BulletTextDelegate.BulletViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is BulletTextCell

    override fun onCreateViewHolder(parent: ViewGroup): BulletViewHolder =
        BulletViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bullet_text, parent, false))

    /**
     * Payloads are ignored; every bind resets both texts in full.
     */
    override fun onBindViewHolder(item: BulletTextCell, holder: BulletViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class BulletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views must exist in item_bullet_text, or holder creation fails at the !!.
         */
        private val tvBullet: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvBullet)!!
        private val tvBulletText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvBulletText)!!

        fun bind(cell: BulletTextCell) {
            // The bullet is a string resource rather than a drawing, so it takes the same text
            // style as the line beside it.
            tvBullet.setContent(TextContent(itemView.context.getString(R.string.bullet), Appearance.detail.body, Colors.tints.meal))
            tvBulletText.setContent(TextContent(cell.text, Appearance.detail.body, Colors.fg.primary))
        }
    }
}
