/*
 * Shows a numeric counter row in a RecyclerView form list, with minus and plus buttons that step
 * the cell's value between its minimum and maximum. The adapter-delegates library sends
 * SimpleCounterCell items here through isForViewType. It builds a holder from the inflated layout
 * and binds each item through SimpleCounterViewHolder.bind. The value is stored on the cell
 * itself, so taps change the list's model and later rebinds show the changed number. Each tap also
 * reports the new value as a string through FormCellListener.onTextChange.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.ItemSimpleNumberCounterBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleCounterCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SimpleCounterDelegate(private val clickListener: FormCellListener?) :
    AbsListItemAdapterDelegate<SimpleCounterCell, Cell, SimpleCounterDelegate.SimpleCounterViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = SimpleCounterViewHolder(
        ItemSimpleNumberCounterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is SimpleCounterCell
    }

    override fun onBindViewHolder(item: SimpleCounterCell, holder: SimpleCounterViewHolder, payloads: MutableList<Any>) {
        holder.bind(item, clickListener)
    }

    class SimpleCounterViewHolder(val binding: ItemSimpleNumberCounterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs on every bind, so colours and click listeners are set again each time, and a
         * recycled holder never keeps a listener that captured the cell it showed before.
         */
        fun bind(item: SimpleCounterCell, clickListener: FormCellListener?) {
            with(binding) {
                Visibility(!item.title.isNullOrEmpty(), tvKeyName)

                parentLayout.setBackgroundColor(Colors.bg.card)
                topView.setBackgroundColor(Colors.strokes.regular)
                bottomView.setBackgroundColor(Colors.strokes.regular)
                binding.ivCountMinus.imageTintList = ColorStateList.valueOf(Colors.fg.primary)
                binding.ivCountPlus.imageTintList = ColorStateList.valueOf(Colors.fg.primary)

                tvKeyName.setContent(
                    TextContent(
                        item.title, Appearance.form.label, Colors.fg.dark
                    )
                )
                updateButtons(this, item)

                ivCountMinus.setOnClickListener {
                    // The check uses != against the bound, so a tap at the minimum does nothing.
                    // Because bind first lets updateButtons pull the value back into range, this
                    // keeps value within minValue..maxValue.
                    if (item.value != item.minValue) {
                        item.value--
                        clickListener?.onTextChange(item.value.toString(), item)
                        updateButtons(this, item)
                    }
                }

                ivCountPlus.setOnClickListener {
                    if (item.value != item.maxValue) {
                        item.value++
                        clickListener?.onTextChange(item.value.toString(), item)
                        updateButtons(this, item)
                    }
                }

            }
        }

        /**
         * Dims a button to 0.2 alpha when the value sits on that button's bound, then writes the
         * value to tvCounter. An out-of-range value is reset to minValue, and the method calls
         * itself once more to redo the alpha. For example, min 1, max 5 and value 9 ends with
         * minus dimmed, plus opaque and the text 1. Only button taps call onTextChange, so this
         * reset is not reported to the listener.
         */
        private fun updateButtons(
            binding: ItemSimpleNumberCounterBinding, item: SimpleCounterCell
        ) {
            binding.ivCountMinus.alpha = if (item.value == item.minValue) 0.2f else 1f
            binding.ivCountPlus.alpha = if (item.value == item.maxValue) 0.2f else 1f
            if (item.value > item.maxValue || item.value < item.minValue) {
                item.value = item.minValue
                updateButtons(binding, item)
            }
            binding.tvCounter.setContent(
                TextContent(
                    item.value.toString(), Appearance.form.value, Colors.fg.primary
                )
            )
        }

    }
}
