/*
 * Renders explore sections whose cells are ExploreItemGridCell: the delegate claims those cells,
 * inflates the section layout, and its holder binds each one. Binding sets margins and picks a
 * nested layout manager from the config type and direction. It then builds a fresh inner adapter,
 * which must come after the manager because the adapter is told whether it sits in a grid. The
 * title gets a trailing arrow and a click action unless the section is a pill section, which is
 * laid out as wrapping flexbox rows.
 */
package com.seltafen.fitness.explore.delegate

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.SafeFlexboxLayoutManager
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.ExploreGridItemType
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale

class ExploreGridDelegate(
    val listener: ExploreAdapter.ExploreCellClickListener,
) : AbsListItemAdapterDelegate<ExploreItemGridCell, Cell, ExploreGridDelegate.GridViewHolder>() {

    /**
     * Only ExploreItemGridCell items are routed here; the base delegate then casts them for
     * onBindViewHolder.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is ExploreItemGridCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): GridViewHolder {
        return GridViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_explore_grid, parent, false)
        )
    }

    override fun onBindViewHolder(
        item: ExploreItemGridCell,
        holder: GridViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Inner so that bind can call the outer getLayoutManager and hand the outer listener to the
     * nested adapter and the title click.
     */
    inner class GridViewHolder(
        itemView: View,
        private val binding: ItemExploreGridBinding = ItemExploreGridBinding.bind(itemView)
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: ExploreItemGridCell) {

            // adjustView runs first; for flexbox sections the margins set below then replace the
            // top margins it wrote.
            adjustView(binding, item)

            binding.recyclerView.layoutManager = getLayoutManager(item, itemView)

            if (binding.recyclerView.layoutManager is SafeFlexboxLayoutManager) {
                (binding.layoutParent.layoutParams as ViewGroup.MarginLayoutParams).also {
                    // Pill sections get 22dp above them when untitled and not compact, 44dp
                    // otherwise; the inner list gets 12dp side insets and a 16dp top inset.
                    it.setMargins(
                        0,
                        dpToPixels(if (item.title.isEmpty() && !item.compact) 22 else 44),
                        0,
                        0
                    )
                }

                (binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.setMargins(
                        dpToPixels(12),
                        dpToPixels(16),
                        dpToPixels(12),
                        0
                    )
                }
            }

            // A new inner adapter is made on every bind; its last argument is true only for a
            // GridLayoutManager, so it depends on the manager set above, and null items become an
            // empty list.
            binding.recyclerView.adapter =
                ExploreGridMultiAdapter(
                    item.items ?: emptyList(),
                    listener,
                    binding.recyclerView.layoutManager is GridLayoutManager
                )


            Visibility(item.title.isNotEmpty(), binding.tvTitle)

            // The trailing space reserves one character for the arrow: for the title "Yoga" the
            // string is "Yoga " and the span covers index 4 to 5, drawing the icon in place of the
            // space.
            val string = SpannableString("${item.title} ")

            // The config type is compared with the lowercase enum name "pill", so only an exact
            // lowercase match counts as a pill section.
            if (item.commonConfigType != ExploreGridItemType.PILL.name.lowercase(Locale.ROOT)) {
                val drawableLeft =
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.arrow_right
                    )

                drawableLeft?.let {
                    drawableLeft.colorFilter = PorterDuffColorFilter(
                        Colors.iconTint,
                        PorterDuff.Mode.SRC_IN
                    )

                    // ImageSpan draws the drawable at its bounds, so without them the arrow would
                    // have no size; the 60 is in pixels, not dp.
                    drawableLeft.setBounds(
                        0,
                        0,
                        60,
                        60
                    )

                    // Arrow icon placed on the trailing space after the title
                    string.setSpan(
                        ImageSpan(
                            drawableLeft
                        ),
                        item.title.count(), (item.title.count() + 1),

                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            binding.tvTitle.setContent(
                TextContent(
                    string,
                    PageStyle.homeSectionTitleFont,
                    PageStyle.current.homeSectionTitleColor
                )
            )

            TextViewCompat.setCompoundDrawableTintList(
                binding.tvTitle,
                ColorStateList.valueOf(Colors.iconTint)
            )

            // Color.parseColor throws on a string it cannot parse; the accent view is then hidden
            // for every section.
            binding.viewAccent.setBackgroundColor(Color.parseColor(item.colorAccent))
            Visibility(false, binding.viewAccent)

            Visibility(item.showItems, binding.recyclerView)


            if (item.commonConfigType != ExploreGridItemType.PILL.name.lowercase(Locale.ROOT)) {
                binding.tvTitleContainer.setSafeOnClickListener(TitleClickAction(this@ExploreGridDelegate, item))
            } else {
                // Clearing the listener stops a recycled holder from keeping the title action of a
                // non-pill section it showed before.
                binding.tvTitleContainer.setOnClickListener(null)
            }
        }

        private fun adjustView(binding: ItemExploreGridBinding, item: ExploreItemGridCell) {
            (binding.layoutParent.layoutParams as ViewGroup.MarginLayoutParams).also {
                // Both branches read dimen_30, so the first row gets the same top margin as all
                // the others.
                it.topMargin =
                    if (adapterPosition == 0)
                        binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_30)
                    else
                        binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_30)

                // Assigning the params back makes the view request a new layout with the changed
                // margin.
                binding.layoutParent.layoutParams = it
            }

            (binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).also {
                // The inner list sits flush against the top when the title is empty and dimen_12
                // below it otherwise.
                it.topMargin =
                    if (TextUtils.isEmpty(item.title)) 0 else binding.root.context.resources.getDimensionPixelSize(
                        R.dimen.dimen_12
                    )

                binding.recyclerView.layoutParams = it
            }
        }

    }

    private fun getLayoutManager(item: ExploreItemGridCell, itemView: View): RecyclerView.LayoutManager {
        // Pill sections wrap items into rows that start at the left and are centred vertically;
        // other sections scroll sideways when the direction is HORIZONTAL and form a grid
        // otherwise.
        return if (item.commonConfigType == ExploreGridItemType.PILL.name.lowercase(Locale.ROOT)) {
            SafeFlexboxLayoutManager(itemView.context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.CENTER
                offsetChildrenVertical(0)
            }
        }
        else {
            if (item.gridDirection == ExploreGridDirection.HORIZONTAL) {
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            } else {
                // GridLayoutManager throws when the span count is below one, so gridColumns must
                // convert to at least one.
                GridLayoutManager(itemView.context, item.gridColumns.toInt())
            }
        }
    }
}
