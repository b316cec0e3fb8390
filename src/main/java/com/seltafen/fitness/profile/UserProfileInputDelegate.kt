/*
 * Binds an editable form row for a UserInputCell. The typed text flows back into the cell and to a
 * listener callback. A single TextWatcher per bind is kept in the EditText's tag, so the next bind
 * can detach it before changing the text. This stops edits made while rebinding from leaking into
 * the cell that was shown earlier.
 */
package com.seltafen.fitness.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** A typed profile field: the text goes into the cell and to [listener] with the row's position. */
class UserProfileInputDelegate(private val listener: (String, Cell, Int) -> Unit) :
    AbsListItemAdapterDelegate<UserInputCell, Cell, UserProfileInputDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserInputCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(CellFormInputBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: UserInputCell, holder: ViewHolder, payloads: MutableList<Any>) {
        val binding = holder.binding
        (binding.etValue.tag as? TextWatcher)?.let { binding.etValue.removeTextChangedListener(it) }
        // The label turns red while the cell's showError flag is set.
        binding.tvKey.setContent(TextContent(item.key, Appearance.form.label, if (item.showError) Colors.red else Colors.fg.dark))
        binding.tvUnit.setContent(TextContent(item.unitNotation, Appearance.form.unit, Colors.fg.gray))
        binding.etValue.inputType = item.textInputType
        binding.etValue.isEnabled = item.etEnabled
        binding.etValue.hint = item.valueHint
        // The text is set while no watcher is attached, so binding is not reported as a user edit.
        binding.etValue.setText(item.value)
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        // Visibility decides from bottomBorder whether the divider is shown.
        Visibility(item.bottomBorder, binding.divider)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke stores the text in the cell, so a later rebind shows what was
                // typed.
                item.value = s?.toString()
                // Any change clears the error, and the red label returns to normal on the next
                // bind.
                item.showError = false
                // The position is read when the text changes, not at bind time; if the holder is
                // no longer attached it is RecyclerView.NO_POSITION (-1).
                listener(s?.toString().orEmpty(), item, holder.bindingAdapterPosition)
            }
        }
        binding.etValue.addTextChangedListener(watcher)
        // The tag holds the watcher so the next bind of this holder can remove it.
        binding.etValue.tag = watcher
    }

    class ViewHolder(val binding: CellFormInputBinding) : RecyclerView.ViewHolder(binding.root)
}
