/*
 * Draws the trainer profile rows without layout files. Each delegate shares TrainerRowHolder, a
 * LinearLayout whose TextView children are created on demand by index. Binding then styles each
 * child with show, which hides a child when its text is null or blank. The link delegates pass
 * addresses to OnLinkClickListener, and the terms delegate passes a title and address to
 * OnTnCAndPrivacy.
 */
package com.seltafen.fitness.profile

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.FontSpec
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A row of the trainer's profile: a vertical column of plain texts. */
class TrainerRowHolder(val column: LinearLayout) : RecyclerView.ViewHolder(column) {

    /**
     * Returns the TextView at index and first appends as many new TextViews as needed; text(1) on
     * an empty column adds two children and returns the second.
     */
    fun text(index: Int): TextView {
        // Children are only ever added here, so a recycled holder keeps the extra views from
        // earlier binds unless a delegate clears them.
        while (column.childCount <= index) column.addView(TextView(column.context))
        return column.getChildAt(index) as TextView
    }

    companion object {
        /**
         * Vertical by default; the social-link and terms rows pass HORIZONTAL to lay their texts
         * side by side.
         */
        fun create(parent: ViewGroup, orientation: Int = LinearLayout.VERTICAL) = TrainerRowHolder(
            LinearLayout(parent.context).apply {
                this.orientation = orientation
                // The row fills the list width and wraps its height, and RecyclerView.LayoutParams
                // is needed because the parent is the RecyclerView.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }
}

/** Shows [text], or hides the view when there is none. */
internal fun TextView.show(text: String?, spec: FontSpec, color: Int) {
    // A blank string such as "  " hides the view just like null; the content is still set, so a
    // hidden view keeps its styling.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    setContent(TextContent(text, spec, color))
}

/** The trainer's name, large. */
class TrainerNameDelegate : AbsListItemAdapterDelegate<TrainerNameCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerNameCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent)
    override fun onBindViewHolder(item: TrainerNameCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        // Only child 0 is used, so this holder always has one text.
        holder.text(0).show(item.name, Font.body.largeHeavy, Colors.fg.primary)
    }
}

/** A category of the trainer's work: its name over its description. */
class TrainerCategoryDelegate : AbsListItemAdapterDelegate<TrainerCategoryCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerCategoryCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent)
    override fun onBindViewHolder(item: TrainerCategoryCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        holder.text(0).show(item.name, Font.body.large, Colors.fg.primary)
        // The description is the second child, under the name; a missing description hides only
        // that line.
        holder.text(1).show(item.description, Font.body.regular2, Colors.fg.gray)
    }
}

/** The trainer's social links in a row, each opening its address. */
class TrainerSocialLinksDelegate(private val listener: OnLinkClickListener) :
    AbsListItemAdapterDelegate<TrainerSocialLinksCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerSocialLinksCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent, LinearLayout.HORIZONTAL)
    override fun onBindViewHolder(item: TrainerSocialLinksCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        // Clearing first matters because the number of links varies: a holder reused after five
        // links would otherwise keep stale links when rebound with two.
        holder.column.removeAllViews()
        // A null list leaves the row empty, with no children.
        item.list.orEmpty().forEachIndexed { index, link ->
            holder.text(index).apply {
                show(link.name, Font.body.medium, Colors.primary)
                // A link with a null URL still reports a tap, passing an empty string.
                setOnClickListener { listener.onLinkClicked(link.url.orEmpty()) }
            }
        }
    }
}

/** One more link of the trainer, opening its address. */
class TrainerOtherLinkDelegate(private val listener: OnLinkClickListener) :
    AbsListItemAdapterDelegate<TrainerOtherLinkCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerOtherLinkCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent)
    /**
     * Index 0 in a fresh holder creates the single text view this row uses.
     */
    override fun onBindViewHolder(item: TrainerOtherLinkCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        holder.text(0).apply {
            show(item.name, Font.body.medium, Colors.primary)
            // A null URL is reported as an empty string.
            setOnClickListener { listener.onLinkClicked(item.url.orEmpty()) }
        }
    }
}

/** The trainer's terms and privacy policy, each opening its page. */
class TrainerTnCDelegate(private val listener: OnTnCAndPrivacy) :
    AbsListItemAdapterDelegate<TrainerTnCCell, Cell, TrainerRowHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TrainerTnCCell
    override fun onCreateViewHolder(parent: ViewGroup) = TrainerRowHolder.create(parent, LinearLayout.HORIZONTAL)
    override fun onBindViewHolder(item: TrainerTnCCell, holder: TrainerRowHolder, payloads: MutableList<Any>) {
        holder.text(0).apply {
            // The title is shown only when termsUrl is non-null; a null URL turns the text into
            // null, so show hides this view.
            show(item.termsUrl?.let { item.termsTitle }, Font.body.regular2, Colors.fg.gray)
            // The listener is attached even when the view is hidden, and a null URL is passed as
            // an empty string.
            setOnClickListener { listener.onContentClicked(item.termsTitle, item.termsUrl.orEmpty()) }
        }
        holder.text(1).apply {
            // Same rule as the terms entry, applied to the privacy title and URL in child 1.
            show(item.privacyUrl?.let { item.privacyTitle }, Font.body.regular2, Colors.fg.gray)
            setOnClickListener { listener.onContentClicked(item.privacyTitle, item.privacyUrl.orEmpty()) }
        }
    }
}
