/*
 * Lists every transformation story cell from the shared IntroViewModel and opens it at
 * selectedTransformationItem. The header, back button and list are set up first. Then
 * transformationCells is observed and requested. Each emission replaces the adapter's list and
 * redraws it, then scrolls to the selected story if an equal cell is in the new list. Row taps
 * reach onCellClick, which does nothing.
 */
package com.seltafen.fitness.intro.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentIntroListBinding
import com.seltafen.fitness.intro.IntroViewModel
import com.seltafen.fitness.intro.delegates.transformationItemDelegate
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every transformation story, opened at the one that was tapped on the intro home.
 */
class TransformationsFragment : BaseFragment<IntroViewModel, FragmentIntroListBinding>(), OnCellClickListner {

    override val viewModel: IntroViewModel by sharedViewModel()

    /**
     * This fragment is the delegate's click listener.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(transformationItemDelegate(this))

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentIntroListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.default)
            tvTitle.setContent(TextContent(getString(R.string.transformationStories), Font.title.bh18, Colors.fg.primary))
            ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            viewModel.transformationCells.observe(viewLifecycleOwner) { cells ->
                adapter.items = cells
                adapter.notifyDataSetChanged()
                // The position is found by equals. A null selection, or one missing from the list
                // (index -1), skips the scroll. For example, a match at index 4 scrolls to row 4.
                viewModel.selectedTransformationItem?.let { cells.indexOf(it) }?.takeIf { it > -1 }?.let { recyclerView.scrollToPosition(it) }
            }
        }
        viewModel.transformationCells()
    }

    /**
     * Taps on story rows have no effect on this screen.
     */
    override fun onCellClick(cell: Cell) {}

    companion object {
        fun instance() = TransformationsFragment()
    }
}
