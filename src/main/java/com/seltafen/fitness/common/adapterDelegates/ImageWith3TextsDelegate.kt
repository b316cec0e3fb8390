/*
 * Draws list rows for two cell kinds, ServiceTrainerCell and StaffMetaCell, inside a RecyclerView,
 * using an adapter delegate that claims both kinds. Every row inflates the same layout: an image
 * card, three stacked texts, an arrow and a divider. onBindViewHolder picks the bind overload that
 * matches the cell type. Each overload first calls configure to reapply margins, corner radius,
 * colours and gravity. It then sets visibility, text and spacing for its cell type and sends row
 * clicks to the shared listener.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.groupClasses.ServiceTrainerCell
import com.seltafen.fitness.modules.staff.StaffMetaCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class ImageWith3TextsDelegate(val onCellSelectListener: OnCellSelectListener) :
        AbsListItemAdapterDelegate<Cell, Cell, ImageWith3TextsDelegate.ImageWith3TextsViewHolder>() {
    /**
     * Returns false for any other Cell, so the adapter looks to its other delegates for those
     * items.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
            item is ServiceTrainerCell || item is StaffMetaCell

    override fun onCreateViewHolder(parent: ViewGroup): ImageWith3TextsViewHolder {
        return ImageWith3TextsViewHolder(CellImageWithTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row.
     */
    override fun onBindViewHolder(item: Cell, holder: ImageWith3TextsViewHolder, payloads: MutableList<Any>) {
        if (item is ServiceTrainerCell) holder.bind(item)
        else if (item is StaffMetaCell) holder.bind(item)
    }

    inner class ImageWith3TextsViewHolder(val binding: CellImageWithTextsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs at the start of each bind rather than once at creation, so a recycled holder gets
         * the same geometry and colours every time.
         */
        private fun configure() {
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = dpToPixels(24) }
            binding.mcvImage.cardElevation = 0f
            binding.mcvImage.radius = dpToPixels(35).toFloat()
            binding.mcvImage.updateLayoutParams<ViewGroup.MarginLayoutParams> { marginStart = dpToPixels(16) }
            binding.ivArrow.updateLayoutParams<ViewGroup.MarginLayoutParams> { marginEnd = dpToPixels(16) }
            binding.divider.updateLayoutParams<ViewGroup.MarginLayoutParams> { marginStart = dpToPixels(70) }
            // All three texts get a 15dp start margin, a 10dp end margin and left gravity.
            listOf(binding.tvTextTop, binding.tvTextMiddle, binding.tvTextBottom).forEach {
                it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = dpToPixels(15)
                    marginEnd = dpToPixels(10)
                }
                it.gravity = Gravity.LEFT
            }
            binding.divider.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = dpToPixels(20) }
            binding.divider.layoutParams.height = Theme.sepWidth
            binding.divider.setBackgroundColor(Colors.bg.separator)
            binding.ivArrow.setColorFilter(Colors.iconTint)
        }

        fun bind(cell: ServiceTrainerCell) {
            configure()
            // Trainer rows never show a divider.
            Visibility(false, binding.divider)
            binding.ivImage.loadImage(cell.imageUrl, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)
            Visibility(cell.isAssignedTrainer, binding.tvTextTop)
            // The title is set even when the top view is hidden, which is why the margin checks
            // below test both visibility and text.
            binding.tvTextTop.setContent(TextContent(binding.root.context.keyToString("assignedTitle", R.string.assignedTitle), Appearance.list.tag, Colors.tints.workout))
            binding.tvTextMiddle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Example: an assigned trainer shows the title, so the name gets a 6dp gap above
                // it; otherwise the gap is 0dp and the name sits at the top.
                topMargin = if (binding.tvTextTop.isVisible && binding.tvTextTop.text.isNotEmpty()) dpToPixels(6) else dpToPixels(0)
            }
            Visibility(true, binding.tvTextMiddle)
            binding.tvTextMiddle.setContent(TextContent(cell.name, Appearance.list.title, Colors.fg.primary))
            // The view is hidden when designation is null or blank, but its content is still
            // assigned.
            Visibility(!cell.designation.isNullOrBlank(), binding.tvTextBottom)
            binding.tvTextBottom.setContent(TextContent(cell.designation, Appearance.list.tag, Colors.fg.gray))
            binding.tvTextBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The bottom text gets 6dp if either text above it is visible and non-empty. Since
                // the middle text is always made visible, the gap is 0dp only when the top text is
                // hidden and the name is empty.
                topMargin = when {
                    binding.tvTextTop.isVisible && binding.tvTextTop.text.isNotEmpty() -> dpToPixels(6)
                    binding.tvTextMiddle.isVisible && binding.tvTextMiddle.text.isNotEmpty() -> dpToPixels(6)
                    else -> dpToPixels(0)
                }
            }
            binding.root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }

        fun bind(cell: StaffMetaCell) {
            configure()
            // The divider shows on every staff row except the one flagged as last.
            Visibility(!cell.isLast, binding.divider)
            binding.ivImage.loadImage(cell.image, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)
            // Staff rows never show the top text.
            Visibility(false, binding.tvTextTop)
            binding.tvTextMiddle.setContent(TextContent(cell.name, Appearance.list.title, Colors.fg.primary))
            // Staff rows use a fixed 6dp gap, unlike trainer rows, which work out the gap from the
            // texts above.
            binding.tvTextBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = dpToPixels(6) }
            Visibility(!cell.role.isNullOrBlank(), binding.tvTextBottom)
            // The role uses the number font appearance, not the list tag style that trainer
            // designations use.
            binding.tvTextBottom.setContent(TextContent(cell.role, Font.number.mdUnit, Colors.fg.gray))
            binding.root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
