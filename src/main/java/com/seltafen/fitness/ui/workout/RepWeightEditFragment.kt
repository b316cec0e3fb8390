/*
 * Shows and edits the logged reps and weights of one exercise as a list of cells, with
 * RepWeightEditViewModel holding the state. The fragment reads its arguments and routes each
 * adapter callback to the view model. It then observes the view model's LiveData to fill the list,
 * header title, delete button and loading state, and only after that calls setUp. While a set is
 * marked for deletion, the back action clears the mark instead of leaving the screen. In a live
 * workout, save and back reach an enclosing LiveWorkoutFragment and pop the parent fragment
 * manager; otherwise they pop the activity back stack, and destroying the view sets the
 * repository's localCopy to null.
 */
package com.seltafen.fitness.ui.workout

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentRepWeightEditBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.profile.SaveListener
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnAddSetClickListener
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RepWeightEditFragment :
    BaseFragment<RepWeightEditViewModel, FragmentRepWeightEditBinding>(),
    OnAddSetClickListener, SaveListener {

    companion object {
        /**
         * Stores the values under the keys that viewInitialization reads back. When
         * duringLiveWorkout is left at false, save and back pop the activity's back stack.
         */
        fun instance(
            woBundle: WorkoutPassableBundle,
            selectedExercise: String,
            selectedGroupIndex: Int,
            exIndexInGroup: Int,
            duringLiveWorkout: Boolean = false
        ): RepWeightEditFragment {
            val fragment = RepWeightEditFragment()
            val bundle = Bundle()
            bundle.putParcelable("workoutPassable", woBundle)
            bundle.putString("selected_exercise", selectedExercise)
            bundle.putInt("selected_group_index", selectedGroupIndex)
            bundle.putInt("selected_ex_index_in_group", exIndexInGroup)
            bundle.putBoolean(KeyDuringLiveWorkout, duringLiveWorkout)
            fragment.arguments = bundle
            return fragment
        }

        const val KeyDuringLiveWorkout = "keyDuringLiveWorkout"
    }

    private var duringLiveWorkout: Boolean = false
    /**
     * Set in viewInitialization and not taken from the injected viewModel property. The header
     * buttons, adapter callbacks, onSave and onBackPressed all use this field, so they fail if
     * they run before viewInitialization has set it.
     */
    private lateinit var repWeightViewModel: RepWeightEditViewModel

    override val viewModel: RepWeightEditViewModel by inject()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?)
        : FragmentRepWeightEditBinding {
        return FragmentRepWeightEditBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Switches to portrait only when the screen is currently landscape. Leaving during a live
        // workout calls resetOrientation on the live workout screen.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Assigned before the early return on a null binding, so the lateinit field is set
        // whenever this method runs.
        repWeightViewModel = getViewModel()
        val binding = _binding ?: return

        setupHeader()

        binding.root.setBackgroundColor(Colors.bg.secondary)

        binding.recyclerView.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        // With the item animator removed, each submit updates changed cells with no animation.
        binding.recyclerView.itemAnimator = null

        // This fragment serves as both the add-set listener and the save listener. Each lambda
        // passes a cell on only when it is the expected cell type and ignores any other kind.
        val adapter = RepWeightEditAdapter(
            this,
            this,
            { cell ->
                if (cell is RepWeightExerciseTitleCell) {
                    repWeightViewModel.onAltChangeDefault(cell)
                }
            },
            { cell ->
                if (cell is RepWeightEditCell) {
                    repWeightViewModel.onAltChangePerSet(cell)
                }
            },
            { cell ->
                if (cell is RepWeightEditCell) {
                    repWeightViewModel.onLogValueChange(cell)
                }
            }, { notes ->
                repWeightViewModel.onNotesChange(notes)
            },
            { cell ->
                if (cell is RepWeightEditCell) {
                    repWeightViewModel.onSetDelete(cell)
                }
            }
        )

        binding.recyclerView.adapter = adapter

        // If the arguments or the parcelable are missing, no observers are attached, setUp is
        // never called and the list stays empty.
        val bundle = this.arguments ?: return
        val workoutPassableBundle = bundle.getParcelable<WorkoutPassableBundle>("workoutPassable")
        val selectedExercise = bundle.getString("selected_exercise", "")
        val selectedGroupIndex = bundle.getInt("selected_group_index")
        val exIndexInGroup = bundle.getInt("selected_ex_index_in_group")
        duringLiveWorkout = bundle.getBoolean(KeyDuringLiveWorkout, false)
        workoutPassableBundle ?: return

        // The empty bodies still count as active observers, which keeps these LiveData sources,
        // including any mediator, updating.
        repWeightViewModel.dayMediatorLiveData.observe(viewLifecycleOwner) {

        }

        repWeightViewModel.dayWiseLiveData.observe(viewLifecycleOwner) { }

        // On each new cell list, the header's right button is shown only while a set is marked for
        // deletion.
        repWeightViewModel.stateCellsLiveData.observe(viewLifecycleOwner) { stateCells ->
            binding.fdHeader.rightButtonVisibility(repWeightViewModel.isMarkedForDeletion())

            adapter.submit(stateCells)
        }

        repWeightViewModel.exerciseNameLiveData.observe(viewLifecycleOwner) { exerciseName ->
            binding.fdHeader.updateHeaderTitle(exerciseName)
        }

        repWeightViewModel.loadDataLD.observe(viewLifecycleOwner, Observer {
            showLoading(it == true)
        })

        // Called after every observer is attached, so the first values the view model emits reach
        // the UI.
        repWeightViewModel.setUp(
            workoutPassableBundle,
            selectedExercise,
            selectedGroupIndex,
            exIndexInGroup,
            duringLiveWorkout
        )
    }

    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(
            binding.recyclerView,
            requireActivity()
        )

        binding.fdHeader.setHeaderModel(
            HeaderMediaModel.getHeaderModel(
                requireContext().keyToString(
                    "exerciseLogTitle",
                    R.string.exerciseLogTitle
                )
            ),
            Colors.bg.secondary,
            Colors.bg.default,
            Colors.bg.separator,
            false
        )

        binding.fdHeader.setLeftButton(com.seltafen.fitness.ui.R.drawable.ic_back) {
            // The first press after marking a set only clears the mark; a second press navigates
            // back.
            if (repWeightViewModel.isMarkedForDeletion()) {
                repWeightViewModel.unMarkDeletion()
            } else {
                if (duringLiveWorkout) {
                    onBackPressed()
                } else {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }

        binding.fdHeader.setRightButton(R.drawable.ic_fd_toolbar_delete) {
            repWeightViewModel.deleteSet()
        }
    }

    override fun onAddSet() {
        repWeightViewModel.onAddSet()
    }

    /**
     * Saving happens before navigation. During a live workout the log key goes to the
     * LiveWorkoutFragment found either as the parent or in the workout_details container. If
     * neither is that type, nothing is reported, but the parent fragment manager is still popped.
     */
    override fun onSave() {
        repWeightViewModel.save()
        if (duringLiveWorkout) {
            ((parentFragment ?: requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)) as?
                    LiveWorkoutFragment)?.onLogsSaved(repWeightViewModel.logKey())
            ((parentFragment ?: requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)) as?
                    LiveWorkoutFragment)?.resetOrientation()
            parentFragmentManager.popBackStack()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Follows the same order as the header back button. During a live workout it only calls
     * resetOrientation and does not pass the log key.
     */
    fun onBackPressed() {
        if (repWeightViewModel.isMarkedForDeletion()) {
            repWeightViewModel.unMarkDeletion()
            return
        }

        if (duringLiveWorkout) {
            ((parentFragment ?: requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)) as?
                    LiveWorkoutFragment)?.resetOrientation()
            parentFragmentManager.popBackStack()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // During a live workout the repository's localCopy stays in place after this view is
        // destroyed.
        if (!duringLiveWorkout) {
            WorkoutDayWiseRepository.localCopy = null
        }
    }
}
