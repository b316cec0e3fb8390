/*
 * Bottom sheet that asks ExerciseDetailViewModel for the exercise at the remote path in its
 * arguments. On the first usable result, it places ExerciseDetailFragment into the sheet's
 * sheetOptions container. When the sheet is dismissed, it looks for a LiveWorkoutFragment, first
 * its parent and then any in the activity's fragment manager, and calls onResumeExercise on it.
 */
package com.seltafen.fitness.ui.workout.exercisedetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.viewmodel.ExerciseDetailViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * An exercise's detail in a sheet over the live workout, which pauses for it and goes on when the
 * sheet closes.
 */
class ExerciseDetailSheetFragment : BottomSheetDialogFragment() {
    private val viewModel: ExerciseDetailViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_sheet_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a Success whose first item is ExerciseDetailData is used. Other states and empty
        // results are ignored.
        viewModel.exerciseLiveData.observe(viewLifecycleOwner) { state ->
            val data = (state as? DataState.Success)?.data?.firstOrNull() as? ExerciseDetailData ?: return@observe
            // This check keeps a single child. Later emissions, or a re-delivery after recreation
            // when the child is restored, do not replace it.
            if (childFragmentManager.findFragmentById(R.id.sheetOptions) == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.sheetOptions, ExerciseDetailFragment.newInstance(data))
                    .commit()
            }
        }
        // Requested after the observer is attached. requireArguments throws if the sheet was not
        // made through instance; a missing path becomes an empty string.
        viewModel.getExerciseDetails(requireArguments().getString(KEY_REMOTE_PATH).orEmpty())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Falls back to scanning the activity's fragments when the sheet was not shown from a
        // LiveWorkoutFragment.
        val live = parentFragment as? LiveWorkoutFragment
            ?: activity?.supportFragmentManager?.fragments?.firstNotNullOfOrNull { it as? LiveWorkoutFragment }
        // If no LiveWorkoutFragment is found, nothing is resumed.
        live?.onResumeExercise()
    }

    companion object {
        private const val KEY_REMOTE_PATH = "key_remote_path"

        fun instance(remotePath: String) = ExerciseDetailSheetFragment().apply {
            arguments = bundleOf(KEY_REMOTE_PATH to remotePath)
        }
    }
}
