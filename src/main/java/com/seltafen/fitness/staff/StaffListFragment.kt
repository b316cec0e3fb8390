/*
 * Shows a selectable list of staff cells in a RecyclerView, with a header and a placeholder for
 * when there is no data. instance() stores optional staff ids in the arguments. onViewCreated runs
 * setup, which reads those ids, asks the view model to load them, configures the header and the
 * list, and then starts collecting viewModel.flowStaffCells. Each emitted list goes through
 * onCells, which chooses between the placeholder and the list and passes non-empty lists to the
 * adapter. Selecting a StaffMetaCell forwards it to the OnStaffHandler fragments registered with
 * the parent fragment manager.
 */
package com.seltafen.fitness.staff

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentStaffListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.staff.StaffMetaCell
import com.seltafen.fitness.modules.staff.StaffViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.HeaderMediaModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import kotlin.LazyThreadSafetyMode

class StaffListFragment : BaseFragment<StaffViewModel, FragmentStaffListBinding>(),
    OnCellSelectListener {
    companion object {
        const val KeyStaffIds = "keyStaffIds"

        /**
         * Null or empty ids leave arguments unset, so setup reads an empty list either way; for
         * example, instance(listOf("a")) stores ["a"] under KeyStaffIds.
         */
        fun instance(ids: List<String>? = null) = StaffListFragment().apply {
            val list: ArrayList<String> = ids?.let { ArrayList(it) } ?: ArrayList()
            if (list.isNotEmpty()) {
                val bundle = Bundle().apply {
                    putStringArrayList(KeyStaffIds, list)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Assigned in setup, so until then onCells skips the adapter update through the safe call.
     */
    private var adapter: StaffListAdapter? = null

    /**
     * Resolved from Koin on first access, with no locking because of LazyThreadSafetyMode.NONE.
     */
    override val viewModel: StaffViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<StaffViewModel>()
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStaffListBinding {
        return FragmentStaffListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is already null, setup is skipped, so nothing is loaded and nothing is
        // collected.
        _binding?.setup()
    }

    // Collects the staff cells while the fragment is at least started.
    private suspend fun flowsOnStarted(binding: FragmentStaffListBinding) {
        // The block is cancelled when the lifecycle drops below STARTED and launched again on
        // restart, which starts a fresh collection of the flow.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.flowStaffCells
                    .collect { cells ->
                        onCells(binding, cells)
                    }
            }
        }
    }

    private fun setupHeader(title: String, canGoBack: Boolean) {
        // Returns without changes if the view binding is gone.
        val binding = _binding ?: return
        binding.fdHeader.apply {
            setTopLevelViewRef(
                binding.recyclerView,
                requireActivity()
            )
            setHeaderModel(
                HeaderMediaModel.getHeaderModel(title),
                Colors.bg.primary,
                Colors.bg.default
            )
            // The back button is added only when canGoBack is true; setup always passes true.
            if (canGoBack) {
                setLeftButton(R.drawable.ic_fd_back) {
                    activity?.onBackPressed()
                }
            }
        }
    }

    private fun FragmentStaffListBinding.setup() {
        val arguments = arguments?.getStringArrayList(KeyStaffIds) ?: emptyList()
        viewModel.load(arguments)
        val ctx = requireContext()
        setupHeader(ctx.keyToString("selectTrainerTitle", R.string.selectTrainerTitle), true)
        root.setBackgroundColor(Colors.bg.primary)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = StaffListAdapter(this@StaffListFragment)
        recyclerView.adapter = adapter
        // Launched in the view lifecycle scope, so collection ends with the view rather than with
        // the fragment.
        viewLifecycleOwner.lifecycleScope.launch { flowsOnStarted(this@setup) }
    }

    private fun FragmentStaffListBinding.onNoData() {
        ivNoData.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_SEARCH_RESULT))
        ivNoData.imageTintList =
            FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT)?.let(ColorStateList::valueOf)
        tvNoData.setContent(TextContent(
            root.context.keyToString("noSearchResultsTitle", R.string.noSearchResultsTitle),
            Font.title.h17,
            Colors.fg.primary,
        ))
    }

    internal fun onCells(binding: FragmentStaffListBinding, cells: List<Cell>?) {
        binding.run {
            // A null list hides both the placeholder and the list.
            if (cells == null) {
                Visibility(false, flNoData, recyclerView)
                return
            }
            Visibility(cells.isEmpty(), flNoData)
            Visibility(cells.isNotEmpty(), recyclerView)

            // An empty list refills the placeholder on each emission, and a non-empty list is
            // handed to the adapter.
            if (cells.isEmpty()) onNoData() else adapter?.update(cells)
        }
    }

    override fun onCellSelected(cell: Cell) {
        if (cell is StaffMetaCell) {
            // Every fragment in parentFragmentManager that implements OnStaffHandler receives the
            // cell; if none does, the selection has no effect, and other cell types are ignored.
            parentFragmentManager.fragments
                .filterIsInstance<OnStaffHandler>()
                .forEach {
                    it.onStaffSelected(cell)
                }
        }
    }
}
