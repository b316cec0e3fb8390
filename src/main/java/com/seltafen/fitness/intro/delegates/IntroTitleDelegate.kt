/*
 * Draws a section title of the intro home with an optional "view all" action beside it. The
 * delegate matches only IntroTitleCell. compose sets the title, fills the detail text with the
 * view-all label from keyToString, and lets showViewAll decide whether that label shows.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellSectionHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.intro.IntroTitleCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A section title; with showViewAll its "view all" action opens the section's full list.
 */
class IntroTitleDelegate(val onCellClickListner: OnCellClickListner) :
    AbsListItemAdapterDelegate<IntroTitleCell, Cell, IntroTitleDelegate.TitleHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroTitleCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        TitleHolder(CellSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroTitleCell, holder: TitleHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class TitleHolder(binding: CellSectionHeaderBinding) : AppHolder<CellSectionHeaderBinding, IntroTitleCell>(binding) {
        override fun CellSectionHeaderBinding.compose(item: IntroTitleCell) {
            tvTitle.setContent(TextContent(item.title, Font.title.bh18, Colors.fg.primary))
            tvDetail.setContent(TextContent(root.context.keyToString("viewAll", R.string.viewAll), Font.body.regularHeavy, Colors.fg.primary))
            // showViewAll defaults to false in IntroTitleCell, so plain titles keep the label off.
            Visibility(item.showViewAll, tvDetail)
            // The tap is set on the label, not the row, and sends the whole title cell, which
            // tells the listener which section was asked for.
            tvDetail.setOnClickListener { onCellClickListner.onCellClick(item) }
        }
    }
}
