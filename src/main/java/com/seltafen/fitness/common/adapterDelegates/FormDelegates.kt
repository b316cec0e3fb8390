/*
 * Adapter delegates for form lists: buttons, typed inputs, tap-only inputs, pick-from-list inputs,
 * separators and section headers. Each delegate inflates its own view binding and keeps it in the
 * shared BindingHolder. On bind it casts the holder back to that binding, so a delegate must only
 * receive holders it created. User actions go out through the callbacks given at construction or
 * through a FormCellListener. Typed and picked values are also written back into the cell objects,
 * so the cells hold the form state.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.ListPopupWindow
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.seltafen.fitness.R
import com.seltafen.fitness.common.cell.AppDividerCell
import com.seltafen.fitness.databinding.CellAppDividerBinding
import com.seltafen.fitness.databinding.CellBaseButtonBinding
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.databinding.CellFormInputSpinnerBinding
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.databinding.CellUserInputSeparatorBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.FontSpec
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderCell
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.fitness.ui.genericCells.UserInputSeparatorCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.views.DecimalDigitsInputFilter
import com.seltafen.repository.data.SUBTYPES

private fun ViewGroup.inflater() = LayoutInflater.from(context)

/**
 * One holder class serves every delegate here; the binding's generic type is lost at runtime, so
 * each bind casts it back to its concrete class.
 */
private class BindingHolder<B : androidx.viewbinding.ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

/** A full-width button; a tap reports its cell. */
class BaseButtonDelegate(private val onClick: (Cell) -> Unit) :
    AbsListItemAdapterDelegate<BaseButtonCell, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is BaseButtonCell

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellBaseButtonBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: BaseButtonCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellBaseButtonBinding
        binding.btnAction.setTitle(item.title)
        // The listener is set again on each bind, so a reused button reports the cell it shows
        // now.
        binding.btnAction.setOnClickListener { onClick(item) }
    }
}

/**
 * An editable input row: what the user types goes into the cell and to [listener]; the keyboard's
 * next key reports the row.
 */
class CellFormInputDelegate(private val listener: FormCellListener?) :
    AbsListItemAdapterDelegate<UserInputCell, Cell, RecyclerView.ViewHolder>() {

    /**
     * Only enabled inputs come here and disabled ones go to UserInputClickDelegate, so the two
     * delegates split UserInputCell with no overlap.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
        item is UserInputCell && item.etEnabled

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellFormInputBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: UserInputCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The next line first takes off the watcher left by the previous bind. Otherwise setText
        // below would fire it and write this item's text into the old cell, and a reused row would
        // keep collecting watchers.
        val binding = (holder as BindingHolder<*>).binding as CellFormInputBinding
        (binding.etValue.tag as? TextWatcher)?.let { binding.etValue.removeTextChangedListener(it) }
        binding.root.visibility = if (item.isCellVisible) android.view.View.VISIBLE else android.view.View.GONE
        binding.tvKey.setContent(
            TextContent(item.keyTitle ?: item.key, Appearance.form.label, if (item.showError) Colors.red else Colors.fg.dark)
        )
        binding.tvUnit.setContent(TextContent(item.unitNotation, Appearance.form.unit, Colors.fg.gray))
        binding.etValue.inputType = item.textInputType
        item.maxLines?.let { binding.etValue.maxLines = it }
        // Number inputs get a DecimalDigitsInputFilter with the cell's digit limits, and any other
        // type clears the filters so a reused row drops an earlier number filter. Example: number
        // with the decimal flag (0x2002) and 2 gives 2, so the filter is added; plain text (1) and
        // 2 gives 0, so it is not.
        binding.etValue.filters =
            if (item.textInputType and InputType.TYPE_CLASS_NUMBER != 0)
                arrayOf(DecimalDigitsInputFilter(item.numberBeforeDecimals, item.numberOfDecimals))
            else arrayOf()
        binding.etValue.hint = item.valueHint
        // The text is set before the new watcher is attached, so filling the row does not count as
        // a user edit.
        binding.etValue.setText(item.value)
        binding.etValue.setTextColor(Colors.input)
        binding.etValue.typeface = Appearance.form.value.typeface
        // The last input shows Done on the keyboard and every other input shows Next.
        binding.etValue.imeOptions = if (item.isLastElement) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
        // Only Next is reported, with the holder's current adapter position. Returning false
        // leaves the keyboard action to its default handling, such as moving focus.
        binding.etValue.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_NEXT) listener?.onKeyboardNextClicked(holder.bindingAdapterPosition, item)
            false
        }
        // The calculate link shows only for the body fat field, and only when the cell asks for
        // it; a tap on it goes to onImageClicked.
        Visibility(item.isCalculateValueButtonVisible && item.firestoreKey == SUBTYPES.BODY_FAT.value, binding.tvCalculate)
        binding.tvCalculate.setOnClickListener { listener?.onImageClicked(item) }
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        binding.divider.layoutParams.height = Theme.sepWidth
        Visibility(item.bottomBorder && !item.hideSeparator, binding.divider)
        // Each bind makes a new watcher bound to this item. On every change it stores the text in
        // the cell and clears the error, and it tells the listener only when allowTextChangeEvent
        // is set. A null Editable is sent as an empty string.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.value = s?.toString()
                item.showError = false
                if (item.allowTextChangeEvent) listener?.onTextChange(s?.toString() ?: "", item)
            }
        }
        binding.etValue.addTextChangedListener(watcher)
        // The watcher is kept in the view's tag so the next bind of this view can find it and
        // remove it.
        binding.etValue.tag = watcher
    }
}

/** An input row that is not typed in: a tap reports the cell. */
class UserInputClickDelegate(private val onClick: (Cell) -> Unit) :
    AbsListItemAdapterDelegate<UserInputCell, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
        item is UserInputCell && !item.etEnabled

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellFormInputSpinnerBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: UserInputCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellFormInputSpinnerBinding
        binding.tvKey.setContent(TextContent(item.keyTitle ?: item.key, Appearance.form.label, Colors.fg.dark))
        // A blank value counts as none, and the hint then shows in gray. Example: value "72" with
        // unit "kg" shows "72 kg"; with an empty unit the trailing space is trimmed, leaving "72".
        val value = item.value?.takeIf { it.isNotBlank() }?.let { "$it ${item.unitNotation}".trim() }
        binding.tvValue.setContent(TextContent(value ?: item.valueHint, Appearance.form.value, if (value == null) Colors.fg.gray else Colors.input))
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        Visibility(item.bottomBorder && !item.hideSeparator, binding.divider)
        binding.root.setOnClickListener { onClick(item) }
    }
}

/**
 * A row whose value is picked from a list; the picked entry goes into the cell and to
 * [onItemClick] with the row's position.
 */
class CellFormInputSpinnerDelegate(
    private val onItemClick: (String, Cell, Int) -> Unit,
    private val onCellClick: ((Cell) -> Unit)?,
    private val listener: FormCellListener?
) : AbsListItemAdapterDelegate<UserInputCellSpinner, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserInputCellSpinner

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellFormInputSpinnerBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: UserInputCellSpinner, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellFormInputSpinnerBinding
        binding.tvKey.setContent(
            TextContent(item.title ?: item.key, Appearance.form.label, if (item.showError) Colors.red else Colors.fg.dark)
        )
        // A null value shows as empty text, not as a hint.
        binding.tvValue.setContent(TextContent(item.value ?: "", Appearance.form.value, Colors.input))
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        // A disabled root normally gets no clicks, and the editable check inside the listener also
        // stops the popup.
        binding.root.isEnabled = item.editable
        binding.root.setOnClickListener {
            onCellClick?.invoke(item)
            // The check comes after onCellClick, so the cell callback still hears taps on a
            // read-only row or on one with no entries; only the popup is skipped.
            if (!item.editable || item.entries.isEmpty()) return@setOnClickListener
            // A new popup is built for every tap and anchored to the value text.
            ListPopupWindow(it.context).apply {
                anchorView = binding.tvValue
                setAdapter(ArrayAdapter(it.context, R.layout.spinner_dropdown_item, item.entries))
                // index is the entry's position in the list, so entries is read again at pick
                // time. The cell, the shown text and both callbacks all get the same picked
                // string, and then the popup closes. Example: with entries "Male" and "Female", a
                // tap on the second row stores "Female".
                setOnItemClickListener { _, _, index, _ ->
                    val picked = item.entries[index]
                    item.value = picked
                    item.showError = false
                    binding.tvValue.text = picked
                    // bindingAdapterPosition is read at pick time, so it follows any moves since
                    // the bind; it is NO_POSITION (-1) if the row was removed in the meantime.
                    onItemClick(picked, item, holder.bindingAdapterPosition)
                    listener?.onTextChange(picked, item)
                    dismiss()
                }
            }.show()
        }
    }
}

/** The thin line between rows. */
class LineSeparatorDelegate : AbsListItemAdapterDelegate<AppDividerCell, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is AppDividerCell

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellAppDividerBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: AppDividerCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellAppDividerBinding
        binding.divider.setBackgroundColor(Colors.strokes.regular)
        // The line's colour and height come from the theme rather than the layout, so both are set
        // on each bind.
        binding.divider.layoutParams.height = Theme.sepWidth
    }
}

/** The space between input groups, with a line under it when the cell asks for one. */
class UserInputSeparatorDelegate : AbsListItemAdapterDelegate<UserInputSeparatorCell, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserInputSeparatorCell

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellUserInputSeparatorBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: UserInputSeparatorCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellUserInputSeparatorBinding
        binding.root.setBackgroundColor(Colors.bg.secondary)
        binding.border.setBackgroundColor(Colors.strokes.regular)
        Visibility(item.showBorder, binding.border)
    }
}

/**
 * A section header with a title, a subtitle and a call to action; [color] tints the call to
 * action and [textStyle], when given, sets the title font.
 */
class SimpleHeaderDelegate(private val color: Int, private val textStyle: FontSpec?) :
    AbsListItemAdapterDelegate<SimpleHeaderCell, Cell, RecyclerView.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SimpleHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingHolder(CellSimpleHeaderBinding.inflate(parent.inflater(), parent, false))

    override fun onBindViewHolder(item: SimpleHeaderCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val binding = (holder as BindingHolder<*>).binding as CellSimpleHeaderBinding
        // A textStyle given to the constructor replaces the small sheet title font for every
        // header this delegate binds.
        binding.tvTitle.setContent(TextContent(item.title, textStyle ?: Appearance.sheet.titleSmall, Colors.fg.primary))
        binding.tvSubTitle.setContent(TextContent(item.subTitle, Appearance.sheet.detail, Colors.fg.dark))
        binding.tvCta.setContent(TextContent(item.ctaText, Appearance.list.cta, color))
        // The subtitle and the call to action hide when they are null or empty, so a header can be
        // a bare title.
        Visibility(!item.subTitle.isNullOrEmpty(), binding.tvSubTitle)
        Visibility(!item.ctaText.isNullOrEmpty(), binding.tvCta)
        binding.separator.setBackgroundColor(Colors.strokes.regular)
        Visibility(item.showSeparator, binding.separator)
    }
}
