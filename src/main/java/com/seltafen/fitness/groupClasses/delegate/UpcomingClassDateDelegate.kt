/*
 * Draws each UpcomingClassDateCell as a single line that shows its date.
 */
package com.seltafen.fitness.groupClasses.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellUpcomingDateBinding
import com.seltafen.fitness.modules.groupClasses.UpcomingClassDateCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Date

/** The day header of an upcoming list, e.g. "12 Mar • Tue". */
class UpcomingClassDateDelegate :
    AbsListItemAdapterDelegate<UpcomingClassDateCell, Cell, UpcomingClassDateDelegate.DateViewHolder>() {

    /**
     * Only UpcomingClassDateCell items are drawn by this delegate.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UpcomingClassDateCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        DateViewHolder(CellUpcomingDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: UpcomingClassDateCell, holder: DateViewHolder, payloads: MutableList<Any>) =
        holder.binding.tvDate.setContent(
            TextContent(DateHelper.format(Date(item.date), "dd MMM \u2022 EEE"), Font.body.regularHeavy.font, Colors.fg.primary)
        )

    class DateViewHolder(val binding: CellUpcomingDateBinding) : RecyclerView.ViewHolder(binding.root)
}
