/*
 * Renders form rows for FormSpinnerCell items in a RecyclerView, where each row shows a key label
 * and the current option's text, and tapping the value opens a drop-down list of the cell's
 * options. The delegate claims FormSpinnerCell items, inflates the row binding and hands each
 * bound cell to its view holder. On every bind the holder restyles the row, loads the option texts
 * into one reused ListPopupWindow, sizes the popup to its widest entry and anchors it to the
 * value. Picking an option writes the chosen pair back into the cell, updates the shown text and
 * reports the cell to OnCellUpdateListener.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapter.FDSpinnerAdapter
import com.seltafen.fitness.databinding.CellFormSpinnerBinding
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.FormSpinnerCell
import com.seltafen.fitness.ui.cell.OnCellUpdateListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class FDFormSpinnerDelegate(
    val onCellUpdateListener: OnCellUpdateListener
) : AbsListItemAdapterDelegate<Cell, Cell, FDFormSpinnerDelegate.FormSpinnerViewHolder>() {

    /**
     * Returns true only for FormSpinnerCell items, so this delegate creates and binds rows just
     * for them.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is FormSpinnerCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): FormSpinnerViewHolder {
        val binding = CellFormSpinnerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FormSpinnerViewHolder(binding)
    }

    /**
     * Payloads are ignored, so every bind, partial or full, rebuilds the whole row through bind.
     */
    override fun onBindViewHolder(
        item: Cell,
        holder: FormSpinnerViewHolder,
        payloads: MutableList<Any>
    ) {
        if (item is FormSpinnerCell) {
            holder.bind(item)
        }
    }

    inner class FormSpinnerViewHolder(val binding: CellFormSpinnerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Created on first use and kept for the holder's life, so a recycled row reuses one popup
         * whose adapter, click listener and anchor are replaced on every bind.
         */
        private val popUpWindow by lazy {
            ListPopupWindow(binding.root.context)
        }

        /**
         * Runs on every bind: both texts stay on one line ending in an ellipsis, the key is capped
         * at half of screenWidth, and the divider is inset 15 dp to line up with the key's 15 dp
         * start padding.
         */
        private fun configure(cellBinding: CellFormSpinnerBinding) {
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

        // Measures every adapter row and returns the widest, or half the screen if nothing measured
        private fun maxWidthOfContent(
            adapter: ArrayAdapter<String>,
            list: List<String>
        ): Int {
            val widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            var maxWidth = 0
            val frameLayout = FrameLayout(binding.root.context)
            var childView: View? = null
            // Passes the previous row view back as the convert view so the adapter may reuse it,
            // and measures with UNSPECIFIED specs so each row reports its natural width; rows of
            // 120, 300 and 180 px give 300.
            list.forEachIndexed { index, _ ->
                childView = adapter.getView(index, childView, frameLayout)
                childView?.measure(widthMeasureSpec, heightMeasureSpec)
                val width = childView?.measuredWidth ?: 0
                if (width > maxWidth) {
                    maxWidth = width
                }
            }
            // An empty option list leaves maxWidth at 0, so the result falls back to half the
            // screen width.
            return if (maxWidth == 0) screenWidth / 2 else maxWidth
        }

        fun bind(cell: FormSpinnerCell) {
            configure(binding)
            // The else branch clears the drawable so a recycled row that showed an arrow for an
            // earlier cell does not keep it.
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
            binding.tvValue.setContent(
                TextContent(cell.value.second, Appearance.form.value, Colors.input)
            )
            // The list keeps the options' order, so an index clicked in the popup also indexes
            // cell.options.
            val list = cell.options.map {
                it.second
            }
            val adapter = FDSpinnerAdapter(
                binding.root.context,
                R.layout.spinner_dropdown_item,
                list
            )
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            popUpWindow.setAdapter(adapter)
            // The popup is its widest row plus 40 dp; with no options it is half the screen plus
            // 40 dp.
            popUpWindow.setContentWidth(maxWidthOfContent(adapter, list) + 40.dpToPixels())

            // Captures the cell of the latest bind, so a choice updates the cell now shown; the
            // text is set before the listener is notified, and the popup is closed last.
            popUpWindow.setOnItemClickListener { _, _, index, _ ->
                cell.value = cell.options[index]
                binding.tvValue.text = cell.value.second
                onCellUpdateListener.onCellUpdated(cell)
                popUpWindow.dismiss()
            }
            popUpWindow.anchorView = binding.tvValue
            popUpWindow.setDropDownGravity(Gravity.END)
            // Only the value label opens the popup, not the whole row.
            binding.tvValue.setOnClickListener {
                popUpWindow.show()
            }
        }
    }
}
