/*
 * Renders two kinds of list cell, ScheduleInfoCard and ProgressionSearchCell, into one shared
 * info-card layout, each with its own styling. The match lambda accepts a cell by its type, and
 * the view binder inflates cell_info_card for each new holder. The setup block then binds the
 * views once per holder and installs a click listener. On every bind it dispatches to the bind
 * extension for the cell's type. Both extensions write to the same views, and a recycled view
 * keeps whatever the previous bind set for any property the current one leaves alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.seltafen.fitness.common.adapterDelegates

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellInfoCardBinding
import com.seltafen.fitness.explore.cell.ScheduleInfoCard
import com.seltafen.fitness.modules.progress.cell.ProgressionSearchCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.views.setShadow
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.DslLayoutContainerListAdapterDelegate

fun infoCardDelegate(onCellSelectListener: OnCellSelectListener?): AdapterDelegate<List<Cell>> {

    var itemCount = 0

    // Match predicate for the delegate: it is true only for the two supported cell types and
    // ignores the position argument.
    val delegate = { cell: Cell, cells: List<Cell>, _: Int ->
        itemCount = cells.size
        cell is ScheduleInfoCard || cell is ProgressionSearchCell
    }

    // attachToRoot is false because RecyclerView attaches the holder's view itself.
    val viewBinder =
        { parent: ViewGroup, layoutResId: Int ->
            val view =
                LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            view
        }

    // Runs once per created view holder, so the binding and click listener are set up once and
    // reused across binds.
    val block: AdapterDelegateLayoutContainerViewHolder<Cell>.() -> Unit = {

        val binding = CellInfoCardBinding.bind(itemView)
        binding.root.setOnClickListener {
            // item is read when the click happens, so the listener reports the cell currently
            // bound, not the one present at creation.
            onCellSelectListener?.onCellSelected(item)
        }
        bind {
            val cell = item

            // No other cell type reaches this point, because the predicate above admits only these
            // two.
            when (cell) {
                is ScheduleInfoCard -> {
                    binding.bind(cell)
                }
                is ProgressionSearchCell -> {
                    binding.bind(cell)
                }
            }
        }
    }

    return DslLayoutContainerListAdapterDelegate(
        R.layout.cell_info_card,
        delegate,
        block,
        viewBinder
    )
}


fun CellInfoCardBinding.bind(cell: ScheduleInfoCard) {
    Visibility(false, tvTitle)
    Visibility(true, tvDetail)

    // set card view style
    mcvInfoCard.apply {
        // The cast requires the card's parent to be a ConstraintLayout; otherwise it throws
        // ClassCastException.
        val lp = layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = 15.dpToPixels()
        lp.marginEnd = 15.dpToPixels()
        // Assigning the params back applies the changed margins to the card.
        layoutParams = lp
        strokeWidth = Theme.sepWidth
        strokeColor = Colors.strokes.regular
        radius = Shadows.small.corner.dpToPixels().toFloat()
        setCardBackgroundColor(Colors.bg.offPrimary)
        // Zero elevation leaves the card flat, with only the stroke set above.
        cardElevation = 0f
    }
    containerInfoCard.setPadding(
        12.dpToPixels(),
        8.dpToPixels(),
        12.dpToPixels(),
        8.dpToPixels(),
    )
    layoutParent.setPadding(0, 0, 0, 8.dpToPixels())

    with(tvDetail) {
        setContent(
            TextContent(
                cell.detail,
                Appearance.explore.itemDescription.font,
                Colors.fg.primary
            )
        )
    }
}

fun CellInfoCardBinding.bind(cell: ProgressionSearchCell) {
    Visibility(true, tvTitle)
    Visibility(false, tvDetail)

    // set card view style
    mcvInfoCard.apply {
        val lp = layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = 15.dpToPixels()
        lp.marginEnd = 15.dpToPixels()
        // Only this variant sets topMargin; the schedule variant leaves it at whatever value it
        // already had.
        lp.topMargin = 15.dpToPixels()
        layoutParams = lp
        setCardBackgroundColor(Colors.bg.card)
        setShadow(Shadows.large)
    }
    containerInfoCard.setPadding(
        15.dpToPixels(),
        15.dpToPixels(),
        15.dpToPixels(),
        15.dpToPixels(),
    )
    tvTitle.gravity = Gravity.CENTER

    with(tvTitle) {
        setContent(
            TextContent(
                cell.ctaText,
                StatsCardAppearance.current.cardTitleFont.font,
                Colors.fg.primary
            )
        )
    }

}
