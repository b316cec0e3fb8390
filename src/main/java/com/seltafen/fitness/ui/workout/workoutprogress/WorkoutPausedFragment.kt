/*
 * A parent fragment shows this over a paused workout. Resume pops this fragment off the parent's
 * back stack and tells the parent to continue, while quit finishes the whole activity. The parent
 * is matched by type.
 */
package com.seltafen.fitness.ui.workout.workoutprogress

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.workout.LiveCardioFragment
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.fitness.ui.workout.SingleVideoFragment

/**
 * The screen over a paused live workout: resume it, or quit the workout.
 */
class WorkoutPausedFragment : Fragment(R.layout.fragment_workout_paused) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.btnResume).setOnClickListener { onWorkoutResume() }
        view.requireViewById<View>(R.id.btnQuitWorkout).setOnClickListener { activity?.finish() }
    }

    fun onWorkoutResume() {
        // The pop comes first, so the paused screen is gone before the parent resumes. With a
        // parent of any other type, the screen is still popped but nothing resumes.
        parentFragmentManager.popBackStack()
        when (val parent = parentFragment) {
            is LiveWorkoutFragment -> parent.onResumeExercise()
            is LiveCardioFragment -> parent.onResumeExercise()
            is SingleVideoFragment -> parent.requestResume()
        }
    }

    companion object {
        private const val KEY_WORKOUT_TYPE = "key_workout_type"

        fun newInstance(workoutType: String?) = WorkoutPausedFragment().apply {
            arguments = bundleOf(KEY_WORKOUT_TYPE to workoutType)
        }
    }
}
