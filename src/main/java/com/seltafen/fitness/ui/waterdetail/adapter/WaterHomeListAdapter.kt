/*
 * Lists water log cells in one-line rows, in the order setData receives them, and hands a tapped
 * cell to the click listener. setData swaps the whole list and redraws every row, and each view
 * holder formats the volume and time when it is bound.
 */
package com.seltafen.fitness.ui.waterdetail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSingleTextBinding
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.seltafen.repository.components.localUnit
import java.util.Date

/**
 * The day's water logs, newest first: volume in the user's unit and the time; a tap opens the log.
 */
class WaterHomeListAdapter(private val listener: OnCellClickListner) :
    RecyclerView.Adapter<WaterHomeListAdapter.WaterViewHolder>() {

    private var items: List<Cell> = emptyList()

    fun setData(list: List<Cell>) {
        // The list reference is kept, not copied, and notifyDataSetChanged rebinds every row
        // because no diff is computed.
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WaterViewHolder(CellSingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Cells of any other type are skipped, and the row's views stay as they were.
     */
    override fun onBindViewHolder(holder: WaterViewHolder, position: Int) {
        (items[position] as? WaterHomeListCell)?.let { holder.bind(it) }
    }

    inner class WaterViewHolder(private val binding: CellSingleTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: WaterHomeListCell) = binding.run {
            // The stored volume is converted to the user's water unit and formatted to one
            // decimal, then followed by that unit's label.
            val volume = format(cell.volume.localUnit("water"), 1) + " " + "water".localUnit()
            // cell.time is read as epoch milliseconds and shown as a 24-hour clock time, so a row
            // reads as the volume, a middle dot and a time such as 14:05.
            tvTitle.setContent(
                TextContent("$volume · ${DateHelper.format(Date(cell.time), "HH:mm")}", Font.body.regular, Colors.fg.primary)
            )
            ivIconRight.setImageResource(R.drawable.ic_more)
            divider.setBackgroundColor(Colors.strokes.regular)
            // Set on every bind, so a recycled row reports the cell it shows now and not an
            // earlier one.
            root.setOnClickListener { listener.onCellClick(cell) }
        }
    }
}
