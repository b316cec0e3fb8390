/*
 * Binds a height field for a HeightSpinnerCell. A tap anywhere on the row opens a popup list of
 * feet anchored to the value text. Picking from it opens a second popup for inches. Only after
 * both picks does the cell clear its error, redraw its value and go to the listener. The feet
 * choice is stored on the cell as soon as it is picked. If the inch popup is dismissed, the shown
 * value and listener are not updated.
 */
package com.seltafen.fitness.profile.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellFormInputSpinnerBinding
import com.seltafen.fitness.modules.profile.cell.HeightSpinnerCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * A height in feet and inches: a tap picks the feet, then the inches, from the cell's lists; the
 * picked cell goes to [listener].
 */
class HeightSpinnerDelegate(private val listener: (HeightSpinnerCell) -> Unit) :
    AbsListItemAdapterDelegate<HeightSpinnerCell, Cell, HeightSpinnerDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is HeightSpinnerCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(CellFormInputSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: HeightSpinnerCell, holder: ViewHolder, payloads: MutableList<Any>) {
        val binding = holder.binding
        // The label turns red while showError is set, until a full feet-and-inches pick clears it.
        binding.tvKey.setContent(TextContent(item.key, Appearance.form.label, if (item.showError) Colors.red else Colors.fg.dark))
        showValue(item, binding)
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        binding.root.setOnClickListener {
            // drop(1) leaves out the first entry of each list, so it can never be picked.
            pick(binding.tvValue, item.feetList.drop(1)) { feet ->
                item.selectedFeet = feet
                pick(binding.tvValue, item.inchList.drop(1)) { inch ->
                    item.selectedInches = inch
                    item.showError = false
                    showValue(item, binding)
                    listener(item)
                }
            }
        }
    }

    private fun showValue(item: HeightSpinnerCell, binding: CellFormInputSpinnerBinding) {
        // 0 feet and 0 inches count as no value and show "-"; 5 and 7 show 5'7".
        val value = if (item.selectedFeet == 0 && item.selectedInches == 0) "-"
        else "${item.selectedFeet}'${item.selectedInches}\""
        binding.tvValue.setContent(TextContent(value, Appearance.form.value, Colors.input))
    }

    /**
     * Opens a popup anchored to anchor that lists entries and hands back the Int at the tapped
     * index.
     */
    private fun pick(anchor: View, entries: List<Any>, onPicked: (Int) -> Unit) {
        ListPopupWindow(anchor.context).apply {
            anchorView = anchor
            setAdapter(ArrayAdapter(anchor.context, R.layout.spinner_dropdown_item, entries))
            setOnItemClickListener { _, _, index, _ ->
                dismiss()
                // Entries must be Int values; any other type makes this cast throw
                // ClassCastException.
                onPicked(entries[index] as Int)
            }
        }.show()
    }

    class ViewHolder(val binding: CellFormInputSpinnerBinding) : RecyclerView.ViewHolder(binding.root)
}
