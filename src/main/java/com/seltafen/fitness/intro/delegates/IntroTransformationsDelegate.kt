/*
 * Shows transformation stories as a horizontal rail inside the intro list. RailHolder owns one
 * ListDelegationAdapter built from transformationItemDelegate, attaches it once through
 * horizontalRail and swaps in the rail cell's items on each bind. Each story card uses the
 * card-with-text-below-image layout with its extras switched off, and reports taps to the same
 * onCellClickListner as the rail delegate.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellCardTextBelowImageBinding
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.intro.TransformationItemCell
import com.seltafen.fitness.intro.TransformationRailCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The horizontal rail of transformation stories; a tap on one opens the stories list at it.
 */
class IntroTransformationsDelegate(val onCellClickListner: OnCellClickListner) :
    AbsListItemAdapterDelegate<TransformationRailCell, Cell, IntroTransformationsDelegate.RailHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TransformationRailCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        RailHolder(CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: TransformationRailCell, holder: RailHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class RailHolder(binding: CellDashRailBinding) : AppHolder<CellDashRailBinding, TransformationRailCell>(binding) {
        // Each holder makes a new item delegate through transformationItemDelegate, so no delegate
        // instance is shared between rails.
        private val adapter = ListDelegationAdapter<List<Cell>>(transformationItemDelegate(onCellClickListner))

        override fun CellDashRailBinding.compose(item: TransformationRailCell) {
            recyclerView.horizontalRail(adapter)
            adapter.items = item.items
            // The whole item list changes at once, so the full refresh is needed.
            adapter.notifyDataSetChanged()
        }
    }
}

/** One transformation story: its first picture, its title and the client's story. */
fun transformationItemDelegate(onCellClickListner: OnCellClickListner) =
    adapterDelegateViewBinding<TransformationItemCell, Cell, CellCardTextBelowImageBinding>(
        { inflater, parent -> CellCardTextBelowImageBinding.inflate(inflater, parent, false) }
    ) {
        // Set once per created view, this listener reads item only when tapped, so it sends the
        // story bound at that moment.
        binding.root.setOnClickListener { onCellClickListner.onCellClick(item) }
        bind {
            // Only the first image is shown. A null or empty images list, or a first image without
            // a url, passes null together with the big placeholder.
            binding.ivImage.loadImagePlaceHolder(item.images?.firstOrNull()?.url, R.drawable.ic_placeholder_big)
            // The title falls back to userName only when title is null; an empty title is still
            // shown.
            binding.tvTitle.setContent(TextContent(item.title ?: item.userName, Font.title.h17, Colors.fg.primary))
            binding.tvDetail.setContent(TextContent(item.description, Font.body.regular, Colors.fg.dark))
            // The tag and the completion tick of the shared layout do not apply to stories and are
            // turned off.
            Visibility(false, binding.tagContainer, binding.bgCompleteTick, binding.ivCompleteTick)
        }
    }
