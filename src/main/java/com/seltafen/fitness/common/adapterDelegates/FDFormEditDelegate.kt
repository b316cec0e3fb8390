/*
 * Renders FormEditCell rows as a key label beside a single-line text field and reports each edit
 * through the listener passed to the constructor. The delegate claims only FormEditCell items,
 * inflates a CellFormEditBinding per holder and hands bound cells to the holder. Each bind
 * restyles the row, replaces the holder's text watcher with one tied to the new cell, then loads
 * the cell's value into the field. The watcher writes typed text back into the cell before
 * notifying the listener.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.seltafen.fitness.databinding.CellFormEditBinding
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.FormEditCell
import com.seltafen.fitness.ui.cell.OnCellUpdateListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import androidx.recyclerview.widget.RecyclerView

class FDFormEditDelegate(val onCellUpdateListener: OnCellUpdateListener) : AbsListItemAdapterDelegate<Cell, Cell, FDFormEditDelegate.FormEditViewHolder>() {

    override fun isForViewType(item: Cell, items: List<Cell>, position: Int): Boolean {
        return item is FormEditCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): FDFormEditDelegate.FormEditViewHolder {
        val binding = CellFormEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FormEditViewHolder(binding)
    }

    /**
     * The type check repeats isForViewType, so a cell of any other type reaching this holder is
     * ignored rather than cast.
     */
    override fun onBindViewHolder(item: Cell, holder: FormEditViewHolder, payloads: MutableList<Any>) {
        if (item is FormEditCell)
            holder.bind(item)
    }

    inner class FormEditViewHolder(val binding: CellFormEditBinding) : RecyclerView.ViewHolder(binding.root) {

        // Watcher of the currently bound cell, removed when the holder is rebound
        private var textWatcher: TextWatcher? = null

        fun bind(cell: FormEditCell) = with(binding) {

            configure()

            tvKey.text = cell.key

            // A recycled holder still carries the watcher of its previous cell. Without removing
            // it, edits would also be written into that old cell.
            textWatcher?.let { etValue.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    cell.value = s.toString()
                    onCellUpdateListener.onCellUpdated(cell)
                }
            }
            etValue.addTextChangedListener(watcher)
            textWatcher = watcher
            etValue.setHintTextColor(Colors.fg.light)
            etValue.hint = cell.hint
            // setText runs after the new watcher is attached, so loading the value fires
            // onTextChanged. That stores the same value back and notifies the listener once per
            // bind.
            etValue.setText(cell.value)

        }

        private fun CellFormEditBinding.configure() {
            root.setBackgroundColor(Colors.bg.card)
            // The key label may take at most half the screen width, leaving the rest for the
            // input. A longer key is cut to one line with an ellipsis.
            tvKey.maxWidth = screenWidth / 2
            tvKey.setPadding(dpToPixels(15), dpToPixels(20), 0, dpToPixels(20))
            etValue.setPadding(dpToPixels(15), dpToPixels(20), dpToPixels(15), dpToPixels(20))

            tvKey.maxLines = 1
            tvKey.ellipsize = TextUtils.TruncateAt.END
            etValue.maxLines = 1
            etValue.inputType = InputType.TYPE_CLASS_TEXT
            etValue.imeOptions = EditorInfo.IME_ACTION_NEXT

            divider.layoutParams.height = Theme.sepWidth
            divider.setBackgroundColor(Colors.strokes.regular)
            val dividerParam = divider.layoutParams as ViewGroup.MarginLayoutParams
            dividerParam.marginStart = dpToPixels(15)
            divider.layoutParams = dividerParam

            tvKey.setContent(TextContent(null, Appearance.form.label, Colors.fg.dark))
            etValue.setContent(TextContent(null, Appearance.form.value, Colors.input))

        }
    }
}
