/*
 * Displays SeparatorCell items as a spacer of configurable height and color, with optional top and
 * bottom borders. The delegate claims only SeparatorCell from a list of Cell, inflates the
 * separator layout and hands each item to its holder. The holder creates its view binding once and
 * reapplies height, colors and border state on every bind.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.SeparatorSpaceWithBordersBinding
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SeparatorDelegate :
    AbsListItemAdapterDelegate<SeparatorCell, Cell, SeparatorDelegate.SeparatorDelegateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SeparatorDelegateViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.separator_space_with_borders, parent, false)
        return SeparatorDelegateViewHolder(itemView)
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is SeparatorCell
    }

    override fun onBindViewHolder(
        item: SeparatorCell,
        holder: SeparatorDelegateViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every update does a full rebind.
        holder.bind(item)
    }

    class SeparatorDelegateViewHolder(
        itemView: View,
        private val binding: SeparatorSpaceWithBordersBinding = SeparatorSpaceWithBordersBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: SeparatorCell) {
            // Adding 0.5 makes the later toInt round to the nearest pixel. For example, density
            // 2.0 and height 4 gives 8.5, which becomes 8 pixels.
            val dp = 0.5f + (itemView.context.resources.displayMetrics.density * item.separatorHeight)
            // With a null color the background is not touched, so it keeps the layout's color or
            // the one set by an earlier bind of this holder.
            item.separatorColor?.let { color ->
                binding.vSeperator.setBackgroundColor(color)
            }

            binding.topBorder.divider.setBackgroundColor(Colors.strokes.regular)
            binding.bottomBorder.divider.setBackgroundColor(Colors.strokes.regular)

            // This mutates the existing LayoutParams in place rather than assigning a new object.
            binding.clSeperator.layoutParams.height = dp.toInt()
            Visibility(item.topBorder, binding.topBorder.root)
            Visibility(item.bottomBorder, binding.bottomBorder.root)
        }
    }
}
