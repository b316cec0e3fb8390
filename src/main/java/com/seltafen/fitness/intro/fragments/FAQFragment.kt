/*
 * Shows the trainer's FAQ as a list backed by the IntroViewModel shared with the host activity.
 * viewInitialization sets up the header, back button and list. It then observes faqCells, which
 * replaces the whole list, and updateCellIndex, which redraws one row, before it asks the view
 * model for the cells. A tap on a row flips that item's isExpanded on the object itself and passes
 * the item to updateFaqItem. The bound row shows the answer only while the item is expanded.
 */
package com.seltafen.fitness.intro.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.databinding.FragmentIntroListBinding
import com.seltafen.fitness.intro.FAQItemCell
import com.seltafen.fitness.intro.IntroViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The trainer's questions and answers; a tap on a question shows or hides its answer.
 */
class FAQFragment : BaseFragment<IntroViewModel, FragmentIntroListBinding>() {

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so the expanded state
     * lives in the same view model the other intro screens use.
     */
    override val viewModel: IntroViewModel by sharedViewModel()

    private val faqDelegate = adapterDelegateViewBinding<FAQItemCell, Cell, CellSimpleHeaderBinding>(
        { inflater, parent -> CellSimpleHeaderBinding.inflate(inflater, parent, false) }
    ) {
        // The listener is set once per view holder and reads item when the tap happens, so it
        // always acts on the item bound at that moment.
        binding.root.setOnClickListener {
            // The flag changes on the shared cell object itself; the row is drawn again only
            // through notifyItemChanged from the updateCellIndex observer.
            item.isExpanded = !item.isExpanded
            viewModel.updateFaqItem(item)
        }
        bind {
            binding.tvTitle.setContent(TextContent(item.question, Font.body.regularHeavy, Colors.fg.primary))
            binding.tvSubTitle.setContent(TextContent(item.answer, Font.body.regular, Colors.fg.dark))
            binding.separator.setBackgroundColor(Colors.strokes.regular)
            // The answer is visible only while the item is expanded; the call-to-action of this
            // shared layout never shows here.
            Visibility(item.isExpanded, binding.tvSubTitle)
            Visibility(false, binding.tvCta)
        }
    }

    private val adapter = ListDelegationAdapter<List<Cell>>(faqDelegate)

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentIntroListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.default)
            tvTitle.setContent(TextContent(getString(R.string.faqs), Font.title.bh18, Colors.fg.primary))
            ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
        // Each emission swaps the whole list and redraws every row.
        viewModel.faqCells.observe(viewLifecycleOwner) {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
        // A null or negative index, for example -1, leaves the list untouched.
        viewModel.updateCellIndex.observe(viewLifecycleOwner) { index ->
            if (index != null && index > -1) adapter.notifyItemChanged(index)
        }
        viewModel.faqCells()
    }

    companion object {
        fun instance() = FAQFragment()
    }
}
