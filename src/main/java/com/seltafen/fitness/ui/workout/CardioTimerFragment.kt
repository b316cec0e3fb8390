/*
 * Drives the timer page for one position in a live cardio session, tied to a LiveCardioViewModel
 * held by the parent fragment. Setup styles the timer and picks a distance display or a countdown.
 * The observers it registers act only when the view model's activeIndex equals this page's
 * position argument. A start signal lays out the page for the active cell and starts the circular
 * progress animation, which pause state then holds or resumes. The pause controls open the
 * parent's paused screen before requesting a pause, and the complete button advances the session.
 */
package com.seltafen.fitness.ui.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentCardioTimerBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.duration
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CardioTimerFragment : BaseFragment<LiveCardioViewModel, FragmentCardioTimerBinding>() {
    companion object {
        private const val KEY_POSITION = "key_position"

        /**
         * The position is read back in viewInitialization; without arguments that method registers
         * no observers or click listeners for the page.
         */
        fun instance(position: Int): CardioTimerFragment {
            val fragment = CardioTimerFragment()

            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in viewInitialization from the parent fragment's ViewModel store, so sibling pages
     * under the same parent get one instance; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: LiveCardioViewModel

    val appPreference: AppPreference by inject()

    override val viewModel: LiveCardioViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentCardioTimerBinding {
        return FragmentCardioTimerBinding.inflate(inflater, container, false)
    }

    /**
     * Re-evaluated on each read, and always resolved against the dark style regardless of the
     * current theme.
     */
    private val primaryColor: Int
        get() = Colors.fg.primary(Theme.Style.Dark)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        // Assigned before the binding check, so the property is set even when the method returns
        // early below.
        liveViewModel = ViewModelProviders.of(requireParentFragment(), LiveCardioViewModel.PrefViewModelFactory(requireActivity().application, appPreference)).get(LiveCardioViewModel::class.java)
        val binding = _binding ?: return

        binding.tvTimer.setContent(TextContent(null, WorkoutAppearance.progress.timerFontLarge, primaryColor))

        binding.tvPauseSession.setTitle(requireContext().keyToString("pause", com.seltafen.fitness.ui.R.string.pause))
        binding.tvEndSession.setTitle(requireContext().keyToString("complete", com.seltafen.fitness.ui.R.string.complete))

        // Distance-only workouts show the target distance in place of the timer
        if (liveViewModel.workout?.duration ?: 0 == 0 && (liveViewModel.workout?.distance
                        ?: 0.0) > 0.0) {
            // The distance is converted to the local unit and shown with one decimal, while the
            // suffix view carries the unit label.
            binding.tvTimer.text =
                    liveViewModel.workout?.distance?.localUnit("distance")?.format(1)
                            .toString()
            binding.tvTimerSuffix.setContent(TextContent("distance".localUnit(),
                    WorkoutAppearance.progress.unitFontLarge,
                    Colors.fg.primaryOpacity2(Theme.Style.Dark)))
            Visibility(true, binding.tvTimerSuffix)
        } else if ((liveViewModel.workout?.duration ?: 0) > 0 && (liveViewModel.workout?.distance
                        ?: 0.0) > 0.0) {
            Visibility(true, binding.tvDistanceValue)
            val value =
                    liveViewModel.workout?.distance?.localUnit("distance")?.format(1)
            binding.tvDistanceValue.setContents(TextContent(value,
                    WorkoutAppearance.progress.repsFont, primaryColor),
                    TextContent("distance".localUnit(),
                            WorkoutAppearance.progress.unitFont,
                            Colors.fg.primaryOpacity2(Theme.Style.Dark)))
        }

        arguments?.let {
            val position = it.getInt(KEY_POSITION)

            // Ticks update the text only on the active page and only for timed workouts, so a
            // distance-only page keeps showing its distance.
            liveViewModel.cardioTimerLiveData.observe(viewLifecycleOwner, {
                if (liveViewModel.activeIndex == position) {
                    if ((liveViewModel.workout?.duration ?: 0) > 0) {
                        binding.tvTimer.text = formatMinutesOfExercise(it)

                    }
                }
            })


            // This observer is tied to the view lifecycle, so it is removed with the view.
            // updateState goes through _binding and does nothing once the binding is cleared.
            liveViewModel.pauseListener.observe(viewLifecycleOwner, {
                updateState()
            })

            // Only a true signal for this page's position builds the views; if getActiveCell
            // returns null nothing is laid out.
            liveViewModel.startWorkoutLiveData.observe(viewLifecycleOwner, {
                if (it == true && liveViewModel.activeIndex == position) {
                    liveViewModel.getActiveCell()?.let(::initViews)
                }
            })


            // The guard ignores taps while already paused; if the parent is not a
            // LiveCardioFragment, only the pause request is made.
            binding.liisPause.setOnClickListener {
               if( liveViewModel.pauseListener.value !=true){
                   (parentFragment as? LiveCardioFragment)?.startPausedFragment()
                   liveViewModel.requestPause()
               }
            }

            // Same behaviour as the pause icon, for the text button shown when showEndWorkout is
            // set.
            binding.tvPauseSession.setOnClickListener {
                if( liveViewModel.pauseListener.value !=true) {
                    (parentFragment as? LiveCardioFragment)?.startPausedFragment()
                    liveViewModel.requestPause()
                }
            }

            // Advances without checking pause state.
            binding.tvEndSession.setOnClickListener {
                liveViewModel.moveToNext()
            }
        }

        // The completion button's visibility is collected only while the view is at least
        // STARTED, and collection restarts on each return to that state.
        viewLifecycleOwner.lifecycleScope.launch { flowsOnStarted(binding) }
    }

    /**
     * Suspends until the view lifecycle is destroyed; the inner launch runs the collection as a
     * child that is cancelled on each drop below STARTED.
     */
    private suspend fun flowsOnStarted(binding: FragmentCardioTimerBinding) {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                liveViewModel.flowCompletionCTA.collect {
                    Visibility(it, binding.tvEndSession)
                }
            }
        }
    }

    /**
     * Two layouts: a cell without a cardioWorkout gets the plain session page, otherwise the page
     * shows exercise name, round counter and interval countdown.
     */
    private fun initViews(exerciseCell: CardioCell) {
        val binding = _binding ?: return

        if (exerciseCell.cardioWorkout == null) {
            Visibility(false, binding.exerciseName, binding.tvRotationText, binding.tvRotationSuffix)
            // The pause icon and the pause text button are mutually exclusive on showEndWorkout;
            // the complete button also needs showCompletionCTA.
            Visibility(!exerciseCell.showEndWorkout, binding.liisPause)

            Visibility(exerciseCell.showEndWorkout, binding.tvPauseSession)
            Visibility(exerciseCell.showEndWorkout && liveViewModel.showCompletionCTA(), binding.tvEndSession)

            // Cloning the parent keeps its other constraints; anchoring the bottom to the parent
            // with bias 0.25 puts the progress view a quarter of the way down the free space,
            // while the else branch only clears the bottom link.
            if (exerciseCell.showEndWorkout) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.progressView.parent as ConstraintLayout)
                constraintSet.clear(R.id.progressView, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.progressView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.setVerticalBias(R.id.progressView, .25f)
                constraintSet.applyTo(binding.progressView.parent as ConstraintLayout)
            } else {
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.progressView.parent as ConstraintLayout)
                constraintSet.clear(R.id.progressView, ConstraintSet.BOTTOM)
                constraintSet.applyTo(binding.progressView.parent as ConstraintLayout)
            }

            // Defaults to 0 when there is no local copy, so the countdown starts from the full
            // duration.
            val completed = WorkoutDayWiseRepository.localCopy?.dayWise?.completed ?: 0

            if ((liveViewModel.workout?.duration ?: 0) > 0) {
                binding.progress.changeProgressTheme(
                    Colors.progress(Theme.Style.Dark), Colors.strokes.regular(Theme.Style.Dark))
                // Example: duration 600 with 150 completed passes 450 remaining out of 600.
                startProgressAnimation((exerciseCell.workout.duration ?: 0) - completed, exerciseCell.workout.duration
                        ?: 0)
            } else if ((liveViewModel.workout?.distance ?: 0.0) > 0.0) {
                // Distance-only sessions get no bar colour and a progress of 0 set without
                // animation.
                binding.progress.changeProgressTheme(
                    colorBarBg = 0, colorBarTrack = Colors.strokes.regular(Theme.Style.Dark))
                binding.progress.cancelAnimation()
                binding.progress.setProgress(0f)
            } else {
                // Untimed, distance-free sessions count down from the activity-scoped viewModel's
                // nonDurationDountdownValue rather than liveViewModel.
                startProgressAnimation(viewModel.nonDurationDountdownValue - completed, viewModel.nonDurationDountdownValue)
            }
        } else {
            binding.exerciseName.setContent(TextContent(exerciseCell.title(requireContext()),
                    WorkoutAppearance.progress.exerciseFont, primaryColor))

            // The round label and counter appear only for high-intensity or steady-state cells.
            Visibility(exerciseCell.type == CardioHIITType.HIGH_INTENSITY.value || exerciseCell.type == CardioHIITType.STEADY_STATE.value,
                    binding.tvRotationText, binding.tvRotationSuffix)

            binding.tvRotationText.setContent(
                    TextContent(context?.keyToString("round", com.seltafen.fitness.ui.R.string.round),
                            WorkoutAppearance.progress.setFont, primaryColor))

            // rotationCount is zero-based, so rotationCount 2 with 5 rounds renders " 3" then "/
            // 5".
            binding.tvRotationSuffix.setContents(
                    TextContent(" ${exerciseCell.rotationCount + 1}",
                            WorkoutAppearance.progress.setCompletedFont,
                            primaryColor),
                    TextContent("/ ${exerciseCell.workout.rounds}",
                            WorkoutAppearance.progress.setTotalFont,
                            primaryColor))

            // Remaining equals the full duration here, so the target is 0 and the animation lasts
            // duration seconds.
            startProgressAnimation(exerciseCell.cardioWorkout.duration(),
                    exerciseCell.cardioWorkout.duration())
        }
    }

    /**
     * Callers pass the seconds still to run as completed; the target is maxProgress * (1 -
     * completed / duration) and the animation length is completed seconds in milliseconds.
     * Example: maxProgress 100, completed 450, duration 600 gives target 25 over 450000 ms.
     */
    private fun startProgressAnimation(completed: Int, duration: Int) {
        _binding?.let { binding ->
            binding.progress.cancelAnimation()

            binding.progress.setProgressWithAnimation(binding.progress.maxProgress * (1f - completed * 1f / duration), (1000 * completed))
        }
    }

    /**
     * Reads the current pauseListener value rather than the emitted one, and does nothing once the
     * binding is cleared.
     */
    private fun updateState() {
        if (liveViewModel.pauseListener.value == true) {
            _binding?.progress?.pauseAnimation()
        } else {
            _binding?.progress?.resumeAnimation()
        }
    }
}
