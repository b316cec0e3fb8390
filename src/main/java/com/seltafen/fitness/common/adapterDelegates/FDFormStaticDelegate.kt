/*
 * Renders read-only form rows for FormStaticCell items, each showing a key label and a value text,
 * optionally followed by a tinted down-arrow. The delegate claims FormStaticCell items, inflates
 * the row binding and hands each cell to its view holder, which restyles the row and fills both
 * texts on every bind. Tapping anywhere on the row reports the cell to OnCellSelectListener, and
 * nothing in the row changes the cell itself.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellFormStaticBinding
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.FormStaticCell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class FDFormStaticDelegate(
    val onCellSelectListener: OnCellSelectListener
) : AbsListItemAdapterDelegate<Cell, Cell, FDFormStaticDelegate.FormStaticViewHolder>() {

    /**
     * Returns true only for FormStaticCell items, so this delegate creates and binds rows just for
     * them.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is FormStaticCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): FormStaticViewHolder {
        val binding = CellFormStaticBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FormStaticViewHolder(binding)
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row.
     */
    override fun onBindViewHolder(
        item: Cell,
        holder: FormStaticViewHolder,
        payloads: MutableList<Any>
    ) {
        if (item is FormStaticCell) {
            holder.bind(item)
        }
    }

    inner class FormStaticViewHolder(val binding: CellFormStaticBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Applies the same one-line, ellipsized layout as the spinner rows on every bind: the key
         * is capped at half of screenWidth and the divider is inset 15 dp to match the key's start
         * padding.
         */
        private fun configure(cellBinding: CellFormStaticBinding) {
            cellBinding.root.setBackgroundColor(Colors.bg.card)
            cellBinding.tvKey.maxWidth = screenWidth / 2
            cellBinding.tvKey.setPadding(15.dpToPixels(), 20.dpToPixels(), 0, 20.dpToPixels())
            cellBinding.tvValue.setPadding(
                15.dpToPixels(), 20.dpToPixels(), 15.dpToPixels(), 20.dpToPixels()
            )
            cellBinding.tvKey.maxLines = 1
            cellBinding.tvValue.maxLines = 1
            cellBinding.tvKey.ellipsize = TextUtils.TruncateAt.END
            cellBinding.tvValue.ellipsize = TextUtils.TruncateAt.END

            cellBinding.divider.layoutParams.height = Theme.sepWidth
            cellBinding.divider.setBackgroundColor(Colors.strokes.regular)
            cellBinding.divider.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 15.dpToPixels()
            }
        }

        fun bind(cell: FormStaticCell) {
            configure(binding)
            // Clearing the drawables in the else branch stops a recycled row from keeping the
            // arrow of a previous cell.
            if (cell.showArrow) {
                val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_fd_arrow_down)
                drawable?.colorFilter = PorterDuffColorFilter(Colors.iconTint, PorterDuff.Mode.SRC_IN)
                binding.tvValue.setCompoundDrawablesWithIntrinsicBounds(
                    null,  // Left drawable
                    null,  // Top drawable
                    drawable,  // Right drawable
                    null // Bottom drawable
                )
            } else {
                binding.tvValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            binding.tvKey.setContent(
                TextContent(cell.key, Appearance.form.label, Colors.fg.dark)
            )
            // Unlike the spinner cell, value is used directly as the displayed text.
            binding.tvValue.setContent(
                TextContent(cell.value, Appearance.form.value, Colors.input)
            )

            // The listener is replaced on each bind and captures the current cell, so a tap on a
            // recycled row reports the cell now shown; what selection does is left to the
            // listener.
            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }
    }
}
