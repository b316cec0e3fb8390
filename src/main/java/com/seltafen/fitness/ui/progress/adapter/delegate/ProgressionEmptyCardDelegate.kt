/*
 * Builds the RecyclerView adapter delegate that draws each ProgressionEmptyCell as a card with a
 * placeholder title and an optional primary button. The delegate matches items by type and binds
 * the layout once per view holder. On every bind it calls adjustView to style the card, set its
 * margins and attach the click handler, then sets the title text.
 */
package com.seltafen.fitness.ui.progress.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellHomeProgressEmptyCardBinding
import com.seltafen.fitness.modules.progress.cell.ProgressionEmptyCell
import com.seltafen.fitness.support.extension.dipToPixels
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.views.setShadow
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun progressionEmptyCardDelegate(onCellSelectListener: OnCellSelectListener?): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ProgressionEmptyCell, Cell>(
        layout = R.layout.cell_home_progress_empty_card,
        on = { item, _, _ -> item is ProgressionEmptyCell }
    ) {
        screenWidth
        // Created once per view holder and reused on every later bind of that holder.
        val binding = CellHomeProgressEmptyCardBinding.bind(itemView)

        bind {
            // Runs on each bind because the button text and click target depend on the item now
            // bound.
            adjustView(binding, this, onCellSelectListener)
            binding.tvTitle.setContents(
                TextContent(
                    item.title,
                    StatsCardAppearance.current.noDataPlaceholder,
                    Colors.fg.gray
                )
            )
        }
    }


private fun adjustView(
    binding: CellHomeProgressEmptyCardBinding,
    holder: AdapterDelegateLayoutContainerViewHolder<ProgressionEmptyCell>,
    onCellSelectListener: OnCellSelectListener?
) {
    binding.apply {
        root.setCardBackgroundColor(Colors.bg.card)
        root.setShadow(Shadows.large)
        // A null, empty or whitespace-only cta hides the button. Any other text shows it.
        Visibility(!holder.item.cta.isNullOrBlank(), btnPrimary)
        // A null cta becomes an empty string, so the button title is never null even while hidden.
        btnPrimary.title = holder.item.cta ?: ""
        (cvLayout.layoutParams as RecyclerView.LayoutParams).setMargins(
            holder.context.dipToPixels(12f),
            0,
            holder.context.dipToPixels(12f),
            0
        )

        // The listener reads holder.item when the click happens, so a recycled card reports the
        // item it shows now. With a null listener the click does nothing.
        root.setOnClickListener {
            onCellSelectListener?.onCellSelected(holder.item)
        }
    }
}
