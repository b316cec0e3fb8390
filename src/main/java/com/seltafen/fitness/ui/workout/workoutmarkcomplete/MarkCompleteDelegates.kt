/*
 * Two list delegates draw form rows from Cell items: a read-only title with its value, and an
 * editable multi-line text field. Both report to one optional FormCellListener, so a null listener
 * leaves the rows drawn but silent. Holders are recycled between cells, so each bind sets every
 * view property afresh. The editor holder keeps the watcher it attached, so the next bind can
 * detach it before attaching one for the new cell.
 */
package com.seltafen.fitness.ui.workout.workoutmarkcomplete

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.databinding.CellFormSpinnerBinding
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleEditorCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleInfoCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A title and its value; tapping an enabled row reports it to [listener]. */
class SimpleInfoDelegate(private val listener: FormCellListener?) :
    AbsListItemAdapterDelegate<SimpleInfoCell, Cell, SimpleInfoDelegate.InfoHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SimpleInfoCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        InfoHolder(CellFormSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A new click listener replaces the last one on every bind, so a recycled row never reports an
     * older item.
     */
    override fun onBindViewHolder(item: SimpleInfoCell, holder: InfoHolder, payloads: MutableList<Any>) {
        val binding = holder.binding
        binding.root.setBackgroundColor(Colors.bg.card)
        binding.tvKey.setContent(TextContent(item.title, Appearance.form.label, Colors.fg.dark))
        binding.tvValue.setContent(TextContent(item.value, Appearance.form.value, Colors.fg.primary))
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        binding.root.setOnClickListener {
            // The enabled flag is read at tap time, not at bind time. A null value is sent as an
            // empty string, and the position is the holder's current one.
            if (item.enabled) listener?.onItemClick(item.value.orEmpty(), item, holder.bindingAdapterPosition)
        }
    }

    class InfoHolder(val binding: CellFormSpinnerBinding) : RecyclerView.ViewHolder(binding.root)
}

/** A text field of several lines; each edit goes to [listener] with the whole text. */
class SimpleEditorDelegate(private val listener: FormCellListener?) :
    AbsListItemAdapterDelegate<SimpleEditorCell, Cell, SimpleEditorDelegate.EditorHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SimpleEditorCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        EditorHolder(CellFormInputBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: SimpleEditorCell, holder: EditorHolder, payloads: MutableList<Any>) {
        val binding = holder.binding
        // This must come before setText below. Otherwise the previous cell's watcher would fire
        // with this cell's text and overwrite the previous cell's value.
        holder.watcher?.let { binding.etValue.removeTextChangedListener(it) }
        binding.root.setBackgroundColor(Colors.bg.card)
        binding.tvKey.setContent(TextContent(item.label, Appearance.form.label, Colors.fg.dark))
        binding.tvKey.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvUnit.visibility = View.GONE
        binding.etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding.etValue.minLines = item.minLines
        binding.etValue.maxLines = item.maxLines
        binding.etValue.hint = item.valueHint
        // No watcher is attached yet, so filling the field is not reported as an edit.
        binding.etValue.setText(item.value)
        holder.watcher = binding.etValue.doAfterTextChanged {
            // Writing back into the cell first means a rebind after scrolling shows what was
            // typed. Null text stays null in the cell but reaches the listener as an empty string.
            item.value = it?.toString()
            listener?.onTextChange(it?.toString().orEmpty(), item)
        }
    }

    class EditorHolder(val binding: CellFormInputBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The watcher from the last bind, or null before the first bind; it is kept only so the
         * next bind can remove it.
         */
        var watcher: android.text.TextWatcher? = null
    }
}
