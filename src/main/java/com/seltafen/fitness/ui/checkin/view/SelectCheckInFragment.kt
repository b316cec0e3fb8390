/*
 * Lets the user pick two check-ins to compare. The view model builds a ShareOverlayCell per
 * check-in, marking the pair passed in, and this fragment keeps the picks in the order they were
 * picked. Compare turns the two titles back into yyyyMMdd days, orders them and opens
 * CheckInComparisonFragment.
 */
package com.seltafen.fitness.ui.checkin.view

import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.fragments.FDAppHeaderFragment
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.viewmodel.SelectCheckInViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.adapter.delegates.shareOverlayDelegate
import com.seltafen.fitness.ui.contract.addFragments
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The check-ins by day, two of them picked (the pair compared so far to begin with); Compare opens their comparison. */
class SelectCheckInFragment : FDAppHeaderFragment<SelectCheckInViewModel>() {

    override val viewModel: SelectCheckInViewModel by viewModel()
    /**
     * Picked cells in the order they were picked, at most two after onPicked.
     */
    private val picked = mutableListOf<ShareOverlayCell>()

    override fun FragmentAppHeaderBinding.setup() {
        setupHeader(getString(R.string.compare), true)
        // Its values are not used here.
        viewModel.allCheckInLiveData.observe(viewLifecycleOwner) {}
        viewModel.checkInLiveData.observe(viewLifecycleOwner) { resource ->
            val cells = resource.data().orEmpty()
            // The picks are rebuilt from the models' isSelected on every list update.
            picked.clear()
            picked.addAll(cells.filterIsInstance<ShareOverlayCell>().filter { it.model.isSelected })
            onCellsLoaded(cells)
        }
        // Only the first setup loads; a recreated view reuses the list already held by the view
        // model.
        if (viewModel.checkInLiveData.value == null) {
            viewModel.getCheckInList(arguments?.getString(KEY_BEFORE).orEmpty(), arguments?.getString(KEY_AFTER).orEmpty())
        }
    }

    override suspend fun FragmentAppHeaderBinding.flowsOnStarted() {}

    override fun adapterDelegates(): List<AdapterDelegate<List<Cell>>> = listOf(
        shareOverlayDelegate { onPicked(it) },
        BaseButtonDelegate { compare() }
    )

    // A third pick replaces the earliest of the two
    private fun onPicked(cell: ShareOverlayCell) {
        // A second tap on a picked cell unpicks it.
        if (!picked.remove(cell)) picked.add(cell)
        // Picking A, then B, then C leaves B and C.
        if (picked.size > 2) picked.removeAt(0)
        // The selection is written back onto the models, so the radio buttons follow picked when
        // rebound.
        viewModel.checkInLiveData.value?.data()?.filterIsInstance<ShareOverlayCell>()?.forEach { it.model.isSelected = it in picked }
        adapter?.notifyDataSetChanged()
    }

    private fun compare() {
        // Compare does nothing unless exactly two cells are picked.
        if (picked.size != 2) return
        // Titles are read as dd MMM yyyy, and the yyyyMMdd strings sort in date order, so the
        // earlier day becomes before whatever order they were picked in.
        val (before, after) = picked.mapNotNull { DateHelper.formatDate("dd MMM yyyy", "yyyyMMdd", it.model.title) }.sorted()
        requireActivity().addFragments(CheckInComparisonFragment.newInstance(before, after), id)
    }

    companion object {
        private const val KEY_BEFORE = "before"
        private const val KEY_AFTER = "after"

        fun newInstance(before: String?, after: String?) = SelectCheckInFragment().apply {
            arguments = bundleOf(KEY_BEFORE to before, KEY_AFTER to after)
        }
    }
}
