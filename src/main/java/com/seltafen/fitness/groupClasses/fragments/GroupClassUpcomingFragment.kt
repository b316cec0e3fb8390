/*
 * Shows the user's upcoming group class instances in a list and opens the details screen for one
 * that is tapped. The screen uses the activity-scoped GroupClassViewModel, so it sees the same
 * data as the other group class screens. Each onResume asks the model to refetch the list. The
 * observer turns the result into cells for an adapter that has two delegates: day headers and
 * appointment cards. The appointment card delegate reports taps back to onCellSelected.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.groupClasses.delegate.UpcomingClassDateDelegate
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.util.GCLaunchSource
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** The upcoming instances of the group classes by day; a tapped one opens its class's details in their own screen. */
class GroupClassUpcomingFragment :
    BaseFragment<GroupClassViewModel, FragmentLiveSessionListBinding>(), OnCellSelectListener {

    companion object {
        fun newInstance() = GroupClassUpcomingFragment()
    }

    /**
     * sharedViewModel scopes the model to the host activity, so this fragment and its sibling
     * screens share one GroupClassViewModel and its LiveData.
     */
    override val viewModel: GroupClassViewModel by sharedViewModel()

    /**
     * Date header cells and appointment cards share one list, and each cell goes to the delegate
     * whose type check accepts it. Passing this as the listener routes card taps to
     * onCellSelected.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(UpcomingClassDateDelegate(), AppointmentsCardDelegate(this))

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLiveSessionListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // If the binding is already gone, nothing is set up and no observers are added.
        val binding = _binding ?: return
        binding.tvTitle.text = view.context.keyToString("gcUpcomingClassesTitle", R.string.gcUpcomingClassesTitle)
        binding.tvEmpty.text = view.context.keyToString("noUpcomingSessions", R.string.noUpcomingSessions)
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.rvSessions.adapter = adapter
        viewModel.gcUpcomingInstanceLiveData.observe(viewLifecycleOwner) {
            // Only a Success state with data produces cells. Loading, error or null data all give
            // an empty list, which clears the list and shows the empty message.
            val cells = (it as? DataState.Success)?.data?.let { instances -> viewModel.parseUpcomingInstance(instances) }.orEmpty()
            adapter.items = cells
            adapter.notifyDataSetChanged()
            Visibility(cells.isEmpty(), binding.tvEmpty)
        }
        viewModel.staffList.observe(viewLifecycleOwner) { }
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched on every resume, including a return from the details screen, so a
        // booking made or cancelled there is picked up.
        viewModel.getUpcomingInstancesList()
    }

    override fun onCellSelected(cell: Cell) {
        // Only appointment cards open details. Any other cell kind, such as a date header, is
        // ignored.
        if (cell !is AppointmentSessionDashCell) return
        startActivity(Intent(activity, GroupClassActivity::class.java).apply {
            putExtra("source", GCLaunchSource.GC_DETAILS.value)
            putExtra("bundleClassId", cell.classId)
            putExtra("bundleInstanceId", cell.instanceId)
        })
        // The slide animation must be set right after startActivity so that it applies to that
        // transition.
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }
}
