/*
 * Lays out an OrSeparatorCell in one row view. The holder looks up its two dividers and the "or"
 * label once. Each bind sets the padding, the divider colour and which of the three views show,
 * all from the cell's fields. showImages is fixed for the delegate and passed to every holder it
 * creates.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.OrSeparatorCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.sequencelayout.toPx
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The break between foods of a list: an "or" between a food and its alternative, else a plain
 * line, with the dividers and top padding the cell asks for. In a list with images the lines start
 * after the image column.
 */
class OrSeparatorDelegate(private val showImages: Boolean = false) :
    AbsListItemAdapterDelegate<OrSeparatorCell, Cell, OrSeparatorDelegate.SeparatorViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is OrSeparatorCell

    override fun onCreateViewHolder(parent: ViewGroup): SeparatorViewHolder =
        SeparatorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_or_separator, parent, false), showImages)

    override fun onBindViewHolder(item: OrSeparatorCell, holder: SeparatorViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class SeparatorViewHolder(itemView: View, private val showImages: Boolean) : RecyclerView.ViewHolder(itemView) {
        private val topDivider: View = itemView.findViewById<View>(R.id.topDivider)!!
        private val bottomDivider: View = itemView.findViewById<View>(R.id.bottomDivider)!!
        private val tvOr: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvOr)!!

        fun bind(cell: OrSeparatorCell) {
            // With images, the left padding is toPx(72) so the row starts after the image column.
            // The top padding comes from the cell as given, with no conversion.
            itemView.setPadding(if (showImages) toPx(72) else 0, cell.topPadding, 0, 0)
            // A cell without its own colour uses the regular stroke colour for both dividers.
            val line = cell.color ?: Colors.strokes.regular()
            topDivider.setBackgroundColor(line)
            bottomDivider.setBackgroundColor(line)
            // Every visibility is set to a definite value on each bind, so a recycled holder never
            // keeps a divider or label from an earlier cell.
            topDivider.visibility = if (cell.addTopDivider) View.VISIBLE else View.GONE
            bottomDivider.visibility = if (cell.addBottomDivider) View.VISIBLE else View.GONE
            tvOr.visibility = if (cell.hasAlternative) View.VISIBLE else View.GONE
            // The label text is set even while the label is hidden, so it is ready when a rebind
            // makes the label visible.
            tvOr.setContent(TextContent(itemView.context.getString(R.string.orText), Appearance.list.unit, Colors.fg.gray))
        }
    }
}
