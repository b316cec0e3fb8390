/*
 * Shows the programs rail, in which the program cards can be followed by one closing
 * call-to-action card. programDelegate and ctaDelegate are built once per IntroProgramsDelegate
 * and shared by every holder's ListDelegationAdapter. The adapter picks between them by item type,
 * IntroProgramsItemCell or IntroProgramsCell. compose decides whether the rail cell itself is
 * appended as the last item, which is how the call-to-action gets its data.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellCardTextOnImageBinding
import com.seltafen.fitness.databinding.CellDashRailBinding
import com.seltafen.fitness.databinding.CellSingleTextBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.intro.IntroProgramsCell
import com.seltafen.fitness.intro.IntroProgramsItemCell
import com.seltafen.fitness.intro.adapters.IntroAdapter
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The horizontal rail of programs. A program tap opens it; the closing card follows the trial
 * link when there is one, or offers the plans when the programs are locked.
 */
class IntroProgramsDelegate(val onIntroProgramsListener: IntroAdapter.OnIntroProgramsListener) :
    AbsListItemAdapterDelegate<IntroProgramsCell, Cell, IntroProgramsDelegate.ProgramsHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroProgramsCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ProgramsHolder(CellDashRailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroProgramsCell, holder: ProgramsHolder, payloads: MutableList<Any>) = holder.bind(item)

    private val programDelegate = adapterDelegateViewBinding<IntroProgramsItemCell, Cell, CellCardTextOnImageBinding>(
        { inflater, parent -> CellCardTextOnImageBinding.inflate(inflater, parent, false) }
    ) {
        // The click listener is set once per created view and reads item only when tapped, so it
        // always sends the program bound at that moment.
        binding.root.setOnClickListener { onIntroProgramsListener.onProgramSelected(item) }
        bind {
            binding.ivImage.loadImagePlaceHolder(item.thumbnail, R.drawable.ic_placeholder_big)
            binding.tvTitle.setContent(TextContent(item.title, Font.title.h17, Colors.fg.primary))
            binding.tvDetail.setContent(TextContent(item.duration, Font.body.regular, Colors.fg.dark))
            Visibility(false, binding.tagContainer)
        }
    }

    private val ctaDelegate = adapterDelegateViewBinding<IntroProgramsCell, Cell, CellSingleTextBinding>(
        { inflater, parent -> CellSingleTextBinding.inflate(inflater, parent, false) }
    ) {
        binding.root.setOnClickListener {
            // With a trailLink, the card leads to the trial through onExploreFreeWorkouts;
            // otherwise it goes to onPurchaseNowClicked.
            if (item.trailLink != null) onIntroProgramsListener.onExploreFreeWorkouts(item)
            else onIntroProgramsListener.onPurchaseNowClicked(item)
        }
        bind {
            // trailTitle is used only when trailLink is set; if the link is null, or the title is
            // null, the purchase text from keyToString is shown instead.
            val title = item.trailTitle.takeIf { item.trailLink != null }
                ?: context.keyToString("purchaseButton", R.string.purchaseButton)
            binding.tvTitle.setContent(TextContent(title, Font.body.regularHeavy, Colors.fg.primary))
            Visibility(false, binding.divider)
        }
    }

    inner class ProgramsHolder(binding: CellDashRailBinding) : AppHolder<CellDashRailBinding, IntroProgramsCell>(binding) {
        /**
         * Each holder builds its own adapter, but from the two delegate instances shared across
         * the whole outer delegate.
         */
        private val adapter = ListDelegationAdapter<List<Cell>>(programDelegate, ctaDelegate)

        override fun CellDashRailBinding.compose(item: IntroProgramsCell) {
            recyclerView.horizontalRail(adapter)
            // Example: with 3 programs, trailLink null and one program locked, showCta is true and
            // the rail gets 4 items, the rail cell last. With none locked and no link, the rail
            // holds just the 3 programs.
            val showCta = item.trailLink != null || item.items.any { it.isLocked }
            adapter.items = if (showCta) item.items + item else item.items
            adapter.notifyDataSetChanged()
        }
    }
}
