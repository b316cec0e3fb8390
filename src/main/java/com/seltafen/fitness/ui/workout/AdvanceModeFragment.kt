/*
 * Shows a live workout as a scrollable list of cells and sends cell taps and per-cell options to
 * bottom sheets, overlay fragments or jumps within the workout. instance stores the
 * structural-mode flag in the arguments, and setup reads it back, builds the adapter with this
 * fragment as both listeners, and starts observing two LiveData streams from a
 * LiveWorkoutViewModel scoped to the parent fragment. The cell stream refreshes the adapter. The
 * state stream scrolls to the focused rest or exercise cell. In structural mode a tap jumps the
 * workout to that cell; otherwise it opens the rep/weight editor.
 */
package com.seltafen.fitness.ui.workout

import android.content.Context
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentAdvanceModeBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.exercisedetail.SetDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisePickerFragment
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AdvanceModeFragment : BaseFragment<LiveWorkoutViewModel, FragmentAdvanceModeBinding>(),
    OnAdvanceModeOptions, OnCellSelectListener {

    private val appPreference: AppPreference by inject()
    /**
     * Set in onViewCreated from the parent fragment's scope; the handlers below read this
     * instance, so it must not be touched before the view exists.
     */
    private lateinit var liveViewModel: LiveWorkoutViewModel
    private var adapter: AdvanceModeAdapter? = null
    /**
     * Read from the arguments in setup; decides whether a tap jumps the workout or opens the log
     * editor.
     */
    private var isStructuralMode = false

    override val viewModel: LiveWorkoutViewModel by sharedViewModel()

    companion object {
        const val KEY_STRUCTURAL_MODE = "key_structural_mode"

        // Puts the flag in the arguments bundle rather than a field, so it is restored when the
        // system recreates the fragment.
        fun instance(isStructuralMode: Boolean): AdvanceModeFragment {
            return AdvanceModeFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_STRUCTURAL_MODE, isStructuralMode)
                arguments = bundle
            }
        }
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAdvanceModeBinding {
        return FragmentAdvanceModeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireParentFragment lets fragments under the same parent share one
        // instance; this throws if the fragment has no parent fragment.
        liveViewModel = ViewModelProviders.of(
            requireParentFragment(),
            LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference)
        ).get(LiveWorkoutViewModel::class.java)
        // setup runs only when the binding has been inflated.
        _binding?.setup()
    }

    private fun FragmentAdvanceModeBinding.setup() {
        // Missing arguments fall back to non-structural mode.
        isStructuralMode = arguments?.getBoolean(KEY_STRUCTURAL_MODE) ?: false
        root.setBackgroundColor(Colors.bg.primary(Theme.workoutTheme))
        adapter = AdvanceModeAdapter(
            isStructuralMode = isStructuralMode,
            onCellSelectListener = this@AdvanceModeFragment,
            onAdvanceModeOptions = this@AdvanceModeFragment
        )
        rvAdvanceMode.layoutManager = LinearLayoutManager(requireContext())
        rvAdvanceMode.adapter = adapter
        // onCreateContextMenu below only calls super, so the registration adds no entries of its
        // own.
        registerForContextMenu(rvAdvanceMode)
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so the
        // adapter is never updated through a stale view.
        liveViewModel.advanceModeCellsLiveData.observe(viewLifecycleOwner) {
            this@AdvanceModeFragment.adapter?.updateList(it)
        }

        // Example: if a focused exercise is at index 1 and a focused rest at index 2, scroll to 2.
        // With no focused rest it falls back to 1. With neither, both are -1 and nothing scrolls.
        liveViewModel.stateCellsLiveData.observe(viewLifecycleOwner) { list ->
            // Get the focused exercise cell; a focused rest cell takes precedence
            val topExerciseIndex = list.firstOrNull { it is ExerciseCell && it.isFocused }?.let {
                list.indexOf(it)
            } ?: -1

            val topRestIndex = list.firstOrNull { it is RestCell && it.isFocused }?.let {
                list.indexOf(it)
            } ?: topExerciseIndex

            if (topRestIndex > -1) {
                // A found cell that is not a BaseExCell is skipped by the safe cast.
                val topExercise = list[topRestIndex] as? BaseExCell
                topExercise?.let { scrollToCell(it, true) }
            }
        }
    }

    /**
     * Replaces whatever is in logging_container and adds the change to the back stack, so Back
     * restores the previous content.
     */
    private fun startLoggingFragment(cellIndex: Int) {
        val overlay = WeightRepLogFragment.instance(liveViewModel.activeIndex, cellIndex)
        val transaction = parentFragmentManager.beginTransaction()
        transaction.replace(
            R.id.logging_container,
            overlay,
            overlay.fragmentTag()
        )
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onAddLogs(cell: WorkoutUserRepCell) {
        // Adds instead of replacing, so the editor stacks over what is shown. The last two
        // animations play when the back stack pops.
        val trans = parentFragmentManager.beginTransaction()
        trans.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        trans.add(
            R.id.overlayContainer, RepWeightEditFragment.instance(
                liveViewModel.workoutPassableBundle,
                cell.exerciseRef,
                cell.groupIndex,
                cell.exIndexInGroup,
                true
            )
        )
        trans.addToBackStack(null)
        trans.commit()
    }

    override fun onPrevLogs(cell: WorkoutUserRepCell) {
        // Returns silently if the view model cannot resolve the exercise cell or its index is
        // negative; the workout pauses only after both checks pass.
        val exCell = liveViewModel.getExerciseCell(
            ref = cell.exerciseRef,
            groupIndex = cell.groupIndex,
            exRepeatIndex = cell.exIndexInGroup
        ) ?: return

        val cellIndex = liveViewModel.indexOfCell(exCell)
        if (cellIndex < 0) return
        liveViewModel.requestPause(true)
        LogHistorySheetFragment.instance(cellIndex).show(parentFragmentManager, "javaClass")
    }

    override fun onAlternates(cell: WorkoutUserRepCell) {
        val exCell = liveViewModel.getExerciseCell(
            ref = cell.exerciseRef,
            groupIndex = cell.groupIndex,
            exRepeatIndex = cell.exIndexInGroup
        ) ?: return

        // The result arrives in a callback. An empty list shows the error toast, and only a
        // non-empty list pauses the workout and opens the picker.
        liveViewModel.getAlternateExercises(exCell) {
            if (it.isNotEmpty()) {
                liveViewModel.requestPause()
                AlternateExercisePickerFragment.instance(ArrayList(it), true)
                    .show(parentFragmentManager, "AlternateExercisePickerFragment")
            } else {
                showToast(getString(com.seltafen.fitness.ui.R.string.errorMessage))
            }
        }
    }

    override fun onViewDetails(cell: WorkoutUserRepCell) {
        liveViewModel.requestPause(true)
        ExerciseDetailSheetFragment.instance(cell.exerciseRef)
            .show(parentFragmentManager, "javaClass")
    }

    override fun onNotes(cell: WorkoutDetailCardHeaderCell) {
        liveViewModel.requestPause(true)
        // The AMRAP flag compares the raw type to the enum's value, and a null duration is passed
        // as 0.
        SetDetailSheetFragment.instance(
            cell.notes,
            cell.setsCount,
            cell.type,
            cell.type == WorkoutSetType.AMRAP.value,
            cell.duration?:0
        ).show(parentFragmentManager, "javaClass")
    }

    /**
     * Maps the exercise cell to its log cell and finds its position in the current list. A null
     * cell, missing binding, failed mapping, empty LiveData or absent item ends the call without
     * scrolling.
     */
    fun scrollToCell(cell: BaseExCell?, animate: Boolean) {
        if (cell == null) return
        val bCell = _binding ?: return
        val c = liveViewModel.exCellToWorkoutLogCell(cell) ?: return
        val list = liveViewModel.advanceModeCellsLiveData.value ?: return
        val index = list.indexOf(c)
        if (index == -1) return

        if (animate) {
            val smoothScroller = CenterSmoothScroller(bCell.rvAdvanceMode.context)
            smoothScroller.targetPosition = index
            (bCell.rvAdvanceMode.layoutManager as LinearLayoutManager).startSmoothScroll(
                smoothScroller
            )
        } else {
            (bCell.rvAdvanceMode.layoutManager as LinearLayoutManager).scrollToPosition(index)
        }
    }

    class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the distance from the view's center to the box's center, ignoring
            // snapPreference. For a box of 0–1000 and a view of 1200–1400, this gives 500 − 1300 =
            // −800, which brings the view to the middle.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    /**
     * In structural mode a rep cell or footer cell jumps the workout, and a jumpIndex of -1 means
     * no target. saveCurrent = false skips saving the current position. Outside structural mode
     * only rep cells act, by opening the editor. Other cell types are ignored.
     */
    override fun onCellSelected(cell: Cell) {
        if (cell is WorkoutUserRepCell) {
            if (isStructuralMode) {
                val index = liveViewModel.jumpIndex(cell)
                if (index == -1) return
                liveViewModel.jumpToIndex(index, saveCurrent = false)
            } else {
                onAddLogs(cell)
            }
        } else if (cell is WorkoutDetailCardFooterCell && isStructuralMode) {
            val index = liveViewModel.jumpIndex(cell)
            if (index == -1) return
            liveViewModel.jumpToIndex(index, saveCurrent = false)
        }
    }
}
