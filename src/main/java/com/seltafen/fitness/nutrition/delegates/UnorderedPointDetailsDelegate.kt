/*
 * Binds an UnorderedPointDetailsCell to a row of three text views: a bullet, the point and its
 * details. The holder looks each view up once, when it is created. bind only sets text and style,
 * so rows differ only in their text.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.UnorderedPointDetailsCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A bulleted point in bold with its details after it. */
class UnorderedPointDetailsDelegate :
    AbsListItemAdapterDelegate<UnorderedPointDetailsCell, Cell, UnorderedPointDetailsDelegate.PointViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is UnorderedPointDetailsCell

    override fun onCreateViewHolder(parent: ViewGroup): PointViewHolder =
        PointViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_unordered_point_details, parent, false))

    override fun onBindViewHolder(item: UnorderedPointDetailsCell, holder: PointViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class PointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvBullet: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvBullet)!!
        private val tvPoint: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvPoint)!!
        private val tvPointDetails: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvPointDetails)!!

        fun bind(cell: UnorderedPointDetailsCell) {
            // The bullet comes from a string resource rather than from the cell, and uses the same
            // meal tint as the step numbers in PointDescDelegate.
            tvBullet.setContent(TextContent(itemView.context.getString(R.string.bullet), Appearance.detail.body, Colors.tints.meal))
            // The point uses the feature-number style so it stands out from the details, which use
            // the body style in a darker colour.
            tvPoint.setContent(TextContent(cell.point, Appearance.detail.featureNumber, Colors.fg.primary))
            tvPointDetails.setContent(TextContent(cell.details, Appearance.detail.body, Colors.fg.dark))
        }
    }
}
