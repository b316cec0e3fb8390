/*
 * Adapter delegate for editable volume rows backed by mutable AddWaterCell items. Typing writes
 * the text straight into the bound cell, and binding copies the cell's value and error flag into
 * the row. Because the cell holds the row's state, typed text survives scrolling and is read back
 * on rebind.
 */
package com.seltafen.fitness.ui.waterdetail.addwater

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellFormEditBinding
import com.seltafen.fitness.modules.home.cell.homeActivity.AddWaterCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A volume input of the water forms: its name and unit, the value typed, and an error once the
 * value is found missing or not above zero.
 */
class AddWaterDelegate : AbsListItemAdapterDelegate<AddWaterCell, Cell, AddWaterDelegate.AddWaterViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is AddWaterCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        AddWaterViewHolder(CellFormEditBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: AddWaterCell, holder: AddWaterViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    class AddWaterViewHolder(private val binding: CellFormEditBinding) : RecyclerView.ViewHolder(binding.root) {
        // The cell this row currently edits. It is null while bind runs, so the text watcher
        // ignores changes that binding makes.
        private var cell: AddWaterCell? = null

        init {
            binding.etValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // Added once per holder, not per bind, so recycled rows never collect extra watchers.
            binding.etValue.doAfterTextChanged { text ->
                cell?.let {
                    it.value = text?.toString()
                    // Any edit clears the cell's error flag, so the next bind shows no error.
                    it.showError = false
                }
            }
        }

        fun bind(item: AddWaterCell) = binding.run {
            cell = null
            tvKey.text = "${item.key} (${item.unit})"
            tvKey.setTextColor(Colors.fg.gray)
            // Skipping setText when the text already matches keeps the cursor where it is; a null
            // value clears the field.
            if (etValue.text?.toString() != item.value) etValue.setText(item.value)
            // The error shows only while the cell's flag is set. It is cleared otherwise, so a
            // recycled row doesn't keep another cell's error.
            etValue.error = if (item.showError) root.context.getString(R.string.waterInvalidVolume) else null
            // Attached only after the field holds this cell's text, so the watcher firing during
            // setText above can't write into either cell.
            cell = item
        }
    }
}
