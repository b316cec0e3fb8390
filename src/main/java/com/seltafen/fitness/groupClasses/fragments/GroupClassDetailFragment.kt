package com.seltafen.fitness.groupClasses.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.GcDetailAdapter
import com.seltafen.fitness.modules.groupClasses.GcDetailLocationCell
import com.seltafen.fitness.modules.groupClasses.GcDetailTitleCell
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.data.GCMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A group class's details; opened for one of its instances, it books or cancels that instance.
 */
class GroupClassDetailFragment : BaseFragment<GroupClassViewModel, FragmentGroupClassDetailsBinding>(),
    GcDetailAdapter.GcDetailInteractionListener {

    companion object {
        private const val KeyClassId = "bundleClassId"
        private const val KeyInstanceId = "bundleInstanceId"

        fun newInstance(classId: String?, instanceId: String?) = GroupClassDetailFragment().apply {
            arguments = Bundle().apply {
                putString(KeyClassId, classId)
                putString(KeyInstanceId, instanceId)
            }
        }
    }

    override val viewModel: GroupClassViewModel by sharedViewModel()

    private val adapter = GcDetailAdapter(this)

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGroupClassDetailsBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.rvGcDetails, requireActivity())
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
        binding.rvGcDetails.layoutManager = LinearLayoutManager(context)
        binding.rvGcDetails.adapter = adapter
        viewModel.mCellListLive.observe(viewLifecycleOwner, EventObserver { cells ->
            binding.fdHeader.updateHeaderTitle(cells.filterIsInstance<GcDetailTitleCell>().firstOrNull()?.title ?: "")
            adapter.updateItems(listOf(binding.fdHeader.getHeaderOffsetCell()) + cells)
        })
        viewModel.bookingLiveData.observe(viewLifecycleOwner) { updateBookButton(binding) }
        arguments?.getString(KeyClassId)?.let { viewModel.fetchGroupClassById(it) }
    }

    private fun updateBookButton(binding: FragmentGroupClassDetailsBinding) {
        val instanceId = arguments?.getString(KeyInstanceId)
        Visibility(instanceId != null, binding.btnBook)
        instanceId ?: return
        val booked = viewModel.bookingList.any { it.booking.instanceId == instanceId }
        binding.btnBook.setTitle(
            if (booked) binding.root.context.keyToString("cancelBooking", R.string.cancelBooking)
            else binding.root.context.keyToString("gcBookClass", R.string.gcBookClass)
        )
        binding.btnBook.setSafeOnClickListener {
            val task = if (booked) viewModel.cancelClassBooking(instanceId)
            else viewModel.bookClass(
                instanceId,
                if (viewModel.gcDetailWrap?.groupClass?.mode == GCMode.ONLINE.value) GCMode.ONLINE.value else GCMode.OFFLINE.value
            )
            task.addOnCompleteListener { if (!it.isSuccessful) showToast(it.exception?.message ?: "") }
        }
    }

    override fun onLocationClicked(cell: GcDetailLocationCell) {
        val gmap = cell.gmap?.ifBlank { null } ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gmap)))
    }
}
