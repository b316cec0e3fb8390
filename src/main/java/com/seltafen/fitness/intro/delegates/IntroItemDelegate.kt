/*
 * Draws one tappable row of the intro home as a single line of text over a divider. The delegate
 * matches IntroItemCell only. The row itself never reads the cell's type; it passes the whole cell
 * to onCellClickListner, which can branch on it.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellSingleTextBinding
import com.seltafen.fitness.intro.IntroItemCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A tappable row (explore plans, complete onboarding, FAQ); the tap goes to the listener.
 */
class IntroItemDelegate(val onCellClickListner: OnCellClickListner) :
    AbsListItemAdapterDelegate<IntroItemCell, Cell, IntroItemDelegate.ItemHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroItemCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ItemHolder(CellSingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroItemCell, holder: ItemHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class ItemHolder(binding: CellSingleTextBinding) : AppHolder<CellSingleTextBinding, IntroItemCell>(binding) {
        override fun CellSingleTextBinding.compose(item: IntroItemCell) {
            tvTitle.setContent(TextContent(item.title, Font.body.regularHeavy, Colors.fg.primary))
            // The divider's color is set on every bind from the theme's regular stroke color.
            divider.setBackgroundColor(Colors.strokes.regular)
            // The click hands over the cell, type included, and is set again on each bind so
            // recycled rows send their current cell.
            root.setOnClickListener { onCellClickListner.onCellClick(item) }
        }
    }
}
