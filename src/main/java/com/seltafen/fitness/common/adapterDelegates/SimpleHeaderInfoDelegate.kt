/*
 * Binds a form section header with a title, an optional subtitle, an optional separator and an
 * optional info control in a RecyclerView list. The delegate is chosen for SimpleHeaderInfoCell
 * items, inflates ItemSimpleHeaderInfoBinding, and passes its nullable FormCellListener into each
 * bind. Taps on the info area go back to that listener together with the row's root view.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.ItemSimpleHeaderInfoBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderInfoCell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SimpleHeaderInfoDelegate(private val clickListener: FormCellListener?) :
    AbsListItemAdapterDelegate<SimpleHeaderInfoCell, Cell, SimpleHeaderInfoDelegate.SimpleHeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SimpleHeaderViewHolder {
        return SimpleHeaderViewHolder(
            ItemSimpleHeaderInfoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is SimpleHeaderInfoCell
    }

    override fun onBindViewHolder(
        item: SimpleHeaderInfoCell, holder: SimpleHeaderViewHolder, payloads: MutableList<Any>
    ) {
        holder.bind(item, clickListener)
    }

    class SimpleHeaderViewHolder(val binding: ItemSimpleHeaderInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SimpleHeaderInfoCell, clickListener: FormCellListener?) {
            // The background is transparent, unlike the title-only header, which paints its row
            // with Colors.bg.cell.
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            Visibility(!item.title.isNullOrEmpty(), binding.tvHeaderTitle)
            Visibility(!item.subTitle.isNullOrEmpty(), binding.tvHeaderSubTitle)
            Visibility(item.showSeparator, binding.separatorView)
            // The CTA icon and the tap target are both driven by the single isInfoEnabled flag.
            Visibility(item.isInfoEnabled, binding.tvHeaderCTA, binding.tvHeaderTap)
            binding.separatorView.setBackgroundColor(Colors.strokes.regular)
            // tvHeaderCTA takes an image tint, so despite its prefix it is an image view, tinted
            // with the toolbar colour.
            binding.tvHeaderCTA.imageTintList = ColorStateList.valueOf(Colors.toolbar)

            binding.tvHeaderTitle.setContent(
                TextContent(
                    item.title, Appearance.form.title, Colors.fg.primary
                )
            )
            binding.tvHeaderSubTitle.setContent(
                TextContent(
                    item.subTitle, Font.body.regular, Colors.fg.dark
                )
            )
            with(binding) {
                // The handler is set again on every bind and captures the current item. With a
                // null clickListener a tap does nothing, and root hands the receiver the row's
                // view alongside the cell.
                tvHeaderTap.setSafeOnClickListener {
                    clickListener?.formCellHeaderTapEvent(item, root)
                }
            }
        }
    }
}
