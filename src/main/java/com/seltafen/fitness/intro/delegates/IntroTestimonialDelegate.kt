/*
 * Shows client testimonials as a horizontal rail inside the intro list. The rail delegate matches
 * TestimonialRailCell and gives each holder its own ListDelegationAdapter, built from
 * testimonialItemDelegate with the same click listener. compose attaches that adapter once through
 * horizontalRail and replaces its items with the rail's items on every bind.
 * testimonialItemDelegate is a top-level function, so each call makes a new item delegate around
 * the listener it is given.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.intro.TestimonialItemCell
import com.seltafen.fitness.intro.TestimonialRailCell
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
 * The horizontal rail of testimonials; a tap on one opens the testimonials list at it.
 */
class IntroTestimonialDelegate(val onCellClickListner: OnCellClickListner) :
    AbsListItemAdapterDelegate<TestimonialRailCell, Cell, IntroTestimonialDelegate.RailHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is TestimonialRailCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        RailHolder(CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: TestimonialRailCell, holder: RailHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class RailHolder(binding: CellDashRailBinding) : AppHolder<CellDashRailBinding, TestimonialRailCell>(binding) {
        // items is typed as List<Cell>, but the only delegate registered here matches
        // TestimonialItemCell.
        private val adapter = ListDelegationAdapter<List<Cell>>(testimonialItemDelegate(onCellClickListner))

        override fun CellDashRailBinding.compose(item: TestimonialRailCell) {
            recyclerView.horizontalRail(adapter)
            adapter.items = item.items
            // Items are replaced all at once, so the whole rail is refreshed.
            adapter.notifyDataSetChanged()
        }
    }
}

/** One testimonial: the client's picture, name and title, and the testimonial. */
fun testimonialItemDelegate(onCellClickListner: OnCellClickListner) =
    adapterDelegateViewBinding<TestimonialItemCell, Cell, CellImageWithTextsBinding>(
        { inflater, parent -> CellImageWithTextsBinding.inflate(inflater, parent, false) }
    ) {
        // Set once per created view, this listener sends whichever testimonial is bound at the
        // moment of the tap.
        binding.root.setOnClickListener { onCellClickListner.onCellClick(item) }
        bind {
            binding.ivImage.loadImagePlaceHolder(item.profileUrl, R.drawable.ic_placeholder_big)
            binding.tvTextTop.setContent(TextContent(item.userName, Font.title.h17, Colors.fg.primary))
            binding.tvTextMiddle.setContent(TextContent(item.testimonial, Font.body.regular, Colors.fg.dark))
            // The bottom line shows userTitle, and shows the instagram handle only when userTitle
            // is null; an empty userTitle still takes precedence.
            binding.tvTextBottom.setContent(TextContent(item.userTitle ?: item.instagramHandle, Font.body.regular, Colors.fg.dark))
            // The divider and arrow of the shared layout are turned off for testimonials.
            Visibility(false, binding.divider, binding.ivArrow)
        }
    }
