/*
 * Shows a cancelable bottom sheet that lists manual workout types and reports the picked one to a
 * listener. onAttach resolves that listener first. viewInitialization then calls setupViewData,
 * which reads the manual-workout tag entries from TagsRepository, orders them by rank with the
 * "o-other" entry moved last, styles the card and title, and binds the cells to a vertical
 * RecyclerView through LogWorkoutAdapter. The adapter reports clicks back to this fragment's
 * onItemClick, which closes the sheet and passes the id and config on.
 */
package com.seltafen.fitness.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLogWorkoutBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.layoutCells.LogWorkoutItemCell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.home.adapter.LogWorkoutAdapter
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.config.LogWorkoutConfig
import org.koin.androidx.viewmodel.ext.android.viewModel

class LogWorkoutFragment :
    BaseBottomSheetDialogFragment<BaseViewModel, FragmentLogWorkoutBinding>(),
    LogWorkoutAdapter.LogWorkoutClick, FragmentNavigation {
    /**
     * Set at most once per attach in onAttach, and only read in onItemClick.
     */
    private var logWorkoutClick: LogWorkoutClick? = null
    /**
     * Assigned only inside setupViewData when a binding exists, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rvAdapter: LogWorkoutAdapter
    override val viewModel: BaseViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The click target is resolved in order: the host activity, then the parent fragment, then
        // the shown (resumed) HomeFragment in the same fragment manager. If none matches, it stays
        // null and item clicks only close the sheet.
        when (activity) {
            is LogWorkoutClick -> logWorkoutClick = activity as LogWorkoutClick
            else -> when (parentFragment) {
                is LogWorkoutClick -> logWorkoutClick = parentFragment as LogWorkoutClick
                else -> {
                    // The first HomeFragment in the manager's list order that is currently
                    // resumed, or null if there is none.
                    val fragment =
                        parentFragmentManager.fragments.firstOrNull { it is HomeFragment && it.isResumed }
                    if (fragment is HomeFragment) {
                        logWorkoutClick = fragment
                        return
                    }
                    if (fragment is WorkoutMarkCompleteNFragment) {
                        logWorkoutClick = fragment
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it only if it is set before
        // the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Back presses and touches outside the sheet dismiss it.
        isCancelable = true
        setupViewData()
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLogWorkoutBinding {
        return FragmentLogWorkoutBinding.inflate(inflater, container, false)
    }

    private fun setupViewData() {
        val list = mutableListOf<LogWorkoutItemCell>()
        // Each (id, wrap) entry becomes one cell, kept in the order the repository returns them.
        TagsRepository.getManualWorkoutTagWrap(TAGS.MANUAL_WORKOUTS.value).forEach { (id, wrap) ->
            list.add(LogWorkoutItemCell(id, wrap))
        }
        //sort the list by the rank attributes
        if (list.size > 1) {
            // sortBy is stable, so for ranks [2, 1, 2] on cells a, b, c the result is b, a, c, and
            // ties keep their repository order.
            list.sortBy { it.workoutConfig.rank }
        }
        //move "Other" always to the bottom of the list
        val otherWorkout = "o-other"
        val index =
            list.indexOfFirst { it.id == otherWorkout }
        // indexOfFirst gives -1 when no cell has this id, and only the first match is moved. For
        // [a, o-other, b], index 1 is removed and re-added, giving [a, b, o-other].
        if (index != -1) {
            list.getOrNull(index).let {
                list.removeAt(index)
                if (it != null) {
                    list.add(it)
                }
            }
        }

        // With no binding, nothing is styled and rvAdapter stays unassigned.
        _binding?.apply {
            cardView.setCardBackgroundColor(Colors.bg.popup)
            // The theme's corner size is in dp and is converted to pixels for the card radius.
            cardView.radius = dpToPixels(Shadows.small.corner).toFloat()
            this.includeTopSeparator.divider.setBackgroundColor(Colors.strokes.toolbar)
            this.includeTopSeparator.divider.layoutParams.height = Theme.sepWidth
            tvTitle.setContent(
                TextContent(
                    getContext()?.keyToString("selectWorkout", com.seltafen.fitness.ui.R.string.selectWorkout),
                    Appearance.barTitle,
                    Colors.fg.primary
                )
            )
            // Passing this fragment as the click target routes every row click through onItemClick
            // below.
            rvAdapter = LogWorkoutAdapter(list, this@LogWorkoutFragment)
            rvLogWorkout.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            rvLogWorkout.adapter = rvAdapter
        }
    }

    override fun onItemClick(id: String, workoutConfig: LogWorkoutConfig) {
        // Dismissal is requested before the id and config are forwarded, and it happens even when
        // no listener was found.
        dismiss()
        logWorkoutClick?.onItemClick(id, workoutConfig)
    }

    /**
     * Any host that wants the picked workout implements this, and onAttach finds it from the
     * activity, the parent fragment or a resumed HomeFragment.
     */
    interface LogWorkoutClick {
        fun onItemClick(id: String, workoutConfig: LogWorkoutConfig)
    }
    companion object{
        /**
         * Takes no arguments and sets no bundle, so all content comes from TagsRepository when the
         * view is set up.
         */
        fun newInstance(): LogWorkoutFragment {
            return LogWorkoutFragment()
        }
    }
}
