/*
 * Bottom sheet that shows the alternates from its arguments in AlternateExercisesAdapter. When one
 * is selected, it hands the cell to the activity-scoped WorkoutDetailViewModel and closes. This
 * sheet works with the workout detail view model, where AlternateExercisePickerFragment works with
 * the live workout's.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogBodyPartScoreSheetBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.AlternateExercisesAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Lists an exercise's alternates on the workout detail screen; picking one switches the workout to
 * it and closes the sheet.
 */
class AlternateExercisesFragment : BaseBottomSheetFragment<DialogBodyPartScoreSheetBinding>(), OnCellSelectListener {

    /**
     * Activity-scoped, so the switch is made on the same instance the host activity's other
     * screens get from Koin.
     */
    private val workoutDetailViewModel: WorkoutDetailViewModel by sharedViewModel()

    companion object {
        private const val KEY_ALTERNATES = "alternates"

        fun instance(alternates: ArrayList<WorkoutDetailCardExerciseCell>) = AlternateExercisesFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList(KEY_ALTERNATES, alternates) }
        }
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBodyPartScoreSheetBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, since the style has to be in place by
        // then.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.root?.setBackgroundColor(Colors.bg.popup)
        // The fragment itself is the select listener for the rows.
        val adapter = AlternateExercisesAdapter(this, {})
        _binding?.recyclerView?.adapter = adapter
        // Missing arguments show an empty list.
        adapter.submit(arguments?.getParcelableArrayList<WorkoutDetailCardExerciseCell>(KEY_ALTERNATES).orEmpty())
    }

    override fun onCellSelected(cell: Cell) {
        // Other cell types are ignored.
        if (cell is WorkoutDetailCardExerciseCell) {
            workoutDetailViewModel.switchToAlternate(cell)
            // Allowing state loss lets the sheet close even after the activity saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
