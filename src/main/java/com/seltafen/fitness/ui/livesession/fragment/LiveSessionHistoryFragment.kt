/*
 * Shows the user's past sessions as cards. The view model's history list is observed, and each new
 * list replaces the adapter's items as a whole. The title and empty-state texts come from
 * keyToString, with string resources as the fallback. The back arrow hands off to the activity's
 * back handling.
 */
package com.seltafen.fitness.ui.livesession.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.modules.home.viewmodel.LiveSessionHistoryViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The user's past sessions, newest first. */
class LiveSessionHistoryFragment : BaseFragment<LiveSessionHistoryViewModel, FragmentLiveSessionListBinding>(),
    OnCellSelectListener {

    companion object {
        fun newInstance() = LiveSessionHistoryFragment()
    }

    override val viewModel: LiveSessionHistoryViewModel by viewModel()

    /**
     * A single delegate draws the cards and reports taps to this fragment through onCellSelected.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(AppointmentsCardDelegate(this))

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLiveSessionListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.tvTitle.text = view.context.keyToString("pastSessions", R.string.pastSessions)
        binding.tvEmpty.text = view.context.keyToString("noPastSessions", R.string.noPastSessions)
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.rvSessions.adapter = adapter
        // historyLiveData is nullable; when it is null nothing is observed and the list stays
        // empty. Observing with viewLifecycleOwner drops the observer when the view is destroyed,
        // so a recreated view does not stack up duplicate observers.
        viewModel.historyLiveData?.observe(viewLifecycleOwner) {
            adapter.items = it
            // ListDelegationAdapter does not notify anything when items is set, so this full
            // refresh is what redraws the list.
            adapter.notifyDataSetChanged()
            Visibility(it.isEmpty(), binding.tvEmpty)
        }
    }

    /**
     * A tap on a past session does nothing.
     */
    override fun onCellSelected(cell: Cell) {}
}
