/*
 * Shows one switch per workout setting, each tied to a Boolean property of the parent's view
 * model. A switch reads its property once when the view opens and writes it on every toggle. The
 * view model comes from the parent fragment's store, so these switches change the same instance
 * the live workout reads. The workout type in the arguments picks the view model class, and for
 * cardio it hides every switch except auto-forward. Done pops this screen and resumes the parent.
 */
package com.seltafen.fitness.ui.workout.workoutsettings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.ui.workout.BaseWorkoutViewModel
import com.seltafen.fitness.ui.workout.LiveCardioFragment
import com.seltafen.fitness.ui.workout.LiveCardioViewModel
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import kotlin.reflect.KMutableProperty0

/**
 * The live workout's settings, kept in the user's preferences through the workout's view model; a
 * cardio workout only moves on by itself or not.
 */
class WorkoutSettingFragment : Fragment(R.layout.fragment_workout_setting) {

    /**
     * Evaluated on every access; a missing type counts as not cardio.
     */
    private val isCardio get() = arguments?.getString(KEY_WORKOUT_TYPE) == HomeDataUtils.WorkoutTypes.CARDIO.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using requireParentFragment as owner shares the parent's instance and throws when there
        // is no parent. The class chosen here must be the one the parent uses, or a separate
        // instance is created.
        val viewModel: BaseWorkoutViewModel = ViewModelProvider(requireParentFragment())[
            if (isCardio) LiveCardioViewModel::class.java else LiveWorkoutViewModel::class.java]
        bind(view, R.id.switchAutoForward, viewModel::autoScrollEnabled, true)
        bind(view, R.id.switchPrepTime, viewModel::prepTime, !isCardio)
        bind(view, R.id.switchShowVideo, viewModel::showVideo, !isCardio)
        bind(view, R.id.switchLogRepsWeight, viewModel::logRepWeight, !isCardio)
        bind(view, R.id.switchVoiceCues, viewModel::speechAssistance, !isCardio)
        bind(view, R.id.switchExerciseDing, viewModel::exerciseDing, !isCardio)
        view.requireViewById<View>(R.id.btnSettingDone).setOnClickListener { close() }
    }

    /**
     * A hidden switch is still bound. isChecked is set before the listener is attached, so the
     * initial value is not written back to the setting.
     */
    private fun bind(view: View, id: Int, setting: KMutableProperty0<Boolean>, shown: Boolean) {
        view.requireViewById<SwitchCompat>(id).apply {
            visibility = if (shown) View.VISIBLE else View.GONE
            isChecked = setting.get()
            setOnCheckedChangeListener { _, checked -> setting.set(checked) }
        }
    }

    private fun close() {
        // Pops before resuming. Only the two live workout fragments are resumed here; a
        // single-video parent is not.
        parentFragmentManager.popBackStack()
        when (val parent = parentFragment) {
            is LiveWorkoutFragment -> parent.onResumeExercise()
            is LiveCardioFragment -> parent.onResumeExercise()
        }
    }

    companion object {
        private const val KEY_WORKOUT_TYPE = "key_workout_type"

        fun newInstance(workoutType: String) = WorkoutSettingFragment().apply {
            arguments = bundleOf(KEY_WORKOUT_TYPE to workoutType)
        }
    }
}
