/*
 * Lists the user's upcoming bookings. The one-to-one flag from the arguments is handed to the view
 * model, the view model's booking state is observed and turned into cells, and a fetch is started.
 * A tap on an appointment card adds that booking's detail fragment into the same container this
 * list lives in.
 */
package com.seltafen.fitness.ui.livesession.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.delegate.UpcomingClassDateDelegate
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.viewmodel.LiveSessionUpcomingViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.BaseFragment
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The user's upcoming sessions by day; a tapped one opens in the same container. */
class LiveSessionUpcomingListFragment :
    BaseFragment<LiveSessionUpcomingViewModel, FragmentLiveSessionListBinding>(), OnCellSelectListener {

    companion object {
        /**
         * The flag travels in the arguments, so it survives recreation of the fragment.
         */
        fun newInstance(oneToOneBookingOnly: Boolean) = LiveSessionUpcomingListFragment().apply {
            arguments = android.os.Bundle().apply { putBoolean("one_to_one_booking_only", oneToOneBookingOnly) }
        }
    }

    override val viewModel: LiveSessionUpcomingViewModel by viewModel()

    private val adapter = ListDelegationAdapter<List<Cell>>(UpcomingClassDateDelegate(), AppointmentsCardDelegate(this))

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLiveSessionListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        // A missing argument reads as false. The flag is set before getUpcomingBooking below, so
        // the view model already holds it when the fetch runs.
        viewModel.oneToOneBookingOnly = arguments?.getBoolean("one_to_one_booking_only") == true
        binding.tvTitle.text = view.context.keyToString("upcomingSessions", R.string.upcomingSessions)
        binding.tvEmpty.text = view.context.keyToString("noUpcomingSessions", R.string.noUpcomingSessions)
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.rvSessions.adapter = adapter
        viewModel.upcomingBookingLiveData.observe(viewLifecycleOwner) {
            // Any state other than Success, such as loading or a failure, yields an empty cell
            // list, so the empty-state switch is given true in those cases too.
            val cells = (it as? DataState.Success)?.data?.let { bookings -> viewModel.parseUpcomingData(bookings) }.orEmpty()
            adapter.items = cells
            adapter.notifyDataSetChanged()
            Visibility(cells.isEmpty(), binding.tvEmpty)
        }
        // Called after the observer is attached, and again on every view creation.
        viewModel.getUpcomingBooking()
    }

    override fun onCellSelected(cell: Cell) {
        // Only appointment cards open a detail; date rows and any other cells are ignored.
        if (cell !is AppointmentSessionDashCell) return
        // The container is the parent of this fragment's view. With no view, or a parent that is
        // not a View, the tap is dropped.
        val containerId = (view?.parent as? View)?.id ?: return
        requireActivity().addFragments(LiveSessionUpcomingFragment.newInstance(cell.bookingId), containerId, animate = true)
    }
}
