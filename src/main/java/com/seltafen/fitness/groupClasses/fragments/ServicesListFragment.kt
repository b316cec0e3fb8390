/*
 * Displays gym services passed in through fragment arguments as a two-column grid under a header
 * with a back button, and hands the tapped service to sibling fragments. The instance factory
 * stores the cells in a Bundle under KeyServicesAppointmentCells. viewInitialization reads them
 * back and passes them to setup, which styles the list and fills a GcLandingAdapter. The adapter
 * calls onCellSelected, which passes a ServiceMetaCell to every OnServiceHandler in the same
 * parent FragmentManager. The view model is shared through Koin and resolved only on first access.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentServicesListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.GcLandingAdapter
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class ServicesListFragment :
    BaseFragment<GroupClassViewModel, FragmentServicesListBinding>(),
    OnCellSelectListener {

    /**
     * This lazy value takes no lock: the first read of viewModel resolves the activity-scoped
     * shared view model through Koin, and later reads reuse it.
     */
    private val viewModelLazy =
        lazy(
            LazyThreadSafetyMode.NONE
        ) {
            getSharedViewModel<GroupClassViewModel>()
        }

    override val viewModel: GroupClassViewModel
        get() = viewModelLazy.value

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentServicesListBinding {
        return FragmentServicesListBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Android 13 (TIRAMISU) added the overload that checks the class, so older versions must
        // use the deprecated untyped call.
        val cells = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(
                KeyServicesAppointmentCells,
                ServiceMetaCell::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList(KeyServicesAppointmentCells)
        }
        _binding?.let {
            // A missing bundle or list falls back to an empty list, which gives an empty grid.
            setup(it, cells ?: listOf())
        }
    }

    private fun setup(binding: FragmentServicesListBinding, cells: List<ServiceMetaCell>) {
        setupHeader(
            requireContext().keyToString("gymServicesTitle", R.string.gymServicesTitle),
            true
        )
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The grid gets 30dp of top padding and 15dp on each side, with no bottom padding.
        val topPadding = dpToPixels(30f)
        val horizontalPadding = dpToPixels(15f)
        binding.recyclerView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0)
        val adapter = GcLandingAdapter(this)
        adapter.update(2f, 1.5f, cells)
        binding.recyclerView.adapter = adapter
    }

    private fun setupHeader(title: String, showBack: Boolean) {
        // If the view binding is already gone, this returns without touching the header.
        val binding = _binding ?: return
        val headerView = binding.fdHeader
        headerView.setTopLevelViewRef(binding.recyclerView, requireActivity())
        headerView.setHeaderModel(
            HeaderMediaModel.getHeaderModel(title),
            Colors.bg.primary,
            Colors.bg.default
        )

        if (showBack) {
            headerView.setLeftButton(R.drawable.ic_fd_back) {
                // The back button delegates to the activity's back handling rather than popping
                // this fragment directly.
                activity?.onBackPressed()
            }
        }
    }

    override fun onCellSelected(cell: Cell) {
        when (cell) {
            is ServiceMetaCell -> {
                onServiceSelected(cell)
            }
        }
    }

    private fun onServiceSelected(cell: ServiceMetaCell) {
        // Every fragment in the same manager that implements OnServiceHandler is notified, in the
        // manager's list order. If there are none, the tap has no effect.
        val possibleHandlers = parentFragmentManager.fragments.filterIsInstance<OnServiceHandler>()
        for (handler in possibleHandlers) {
            handler.onServiceSelect(cell)
        }
    }

    companion object {
        fun instance(cells: ArrayList<ServiceMetaCell>): ServicesListFragment {
            // The framework keeps fragment arguments across recreation, so the cells survive a
            // configuration change.
            return ServicesListFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KeyServicesAppointmentCells, cells)
                }
            }
        }

        const val KeyServicesAppointmentCells = "KeyServicesAppointmentCells"
    }
}
