/*
 * Bottom sheet that lists the alternates from its arguments as buttons. A tap asks the parent
 * LiveWorkoutFragment's view model to switch to that cell's refPath, then closes the sheet.
 * Cancelling calls requestResume only when the sheet was created with advanceMode true.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment

/**
 * The alternates of the live workout's exercise to pick from; picking one switches the exercise. A
 * picker opened from advance mode, which paused the workout, resumes it when closed without a pick.
 */
class AlternateExercisePickerFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only when the sheet is shown as a child of LiveWorkoutFragment; otherwise taps only
     * close it.
     */
    private val liveWorkoutFragment get() = parentFragment as? LiveWorkoutFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val options = inflater.inflate(R.layout.layout_sheet_options, container, false) as LinearLayout
        options.addView(TextView(options.context).apply { setText(R.string.alternateExercises) })
        // If the alternates are missing, only the title text is shown.
        requireArguments().getParcelableArrayList<WorkoutDetailCardExerciseCell>(KEY_ALTERNATES)?.forEach { cell ->
            options.addView(Button(options.context).apply {
                text = cell.title
                setOnClickListener {
                    liveWorkoutFragment?.liveViewModel?.switchToAlternate(cell.refPath)
                    dismiss()
                }
            })
        }
        return options
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel fires on back press or an outside tap, not on the dismiss after a pick, so a
        // pick never triggers this resume.
        if (requireArguments().getBoolean(KEY_ADVANCE_MODE)) liveWorkoutFragment?.liveViewModel?.requestResume()
    }

    companion object {
        private const val KEY_ALTERNATES = "key_alternates"
        private const val KEY_ADVANCE_MODE = "key_advance_mode"

        /**
         * advanceMode defaults to false, in which case cancelling resumes nothing.
         */
        fun instance(alternates: ArrayList<WorkoutDetailCardExerciseCell>, advanceMode: Boolean = false) =
            AlternateExercisePickerFragment().apply {
                arguments = bundleOf(KEY_ALTERNATES to alternates, KEY_ADVANCE_MODE to advanceMode)
            }
    }
}
