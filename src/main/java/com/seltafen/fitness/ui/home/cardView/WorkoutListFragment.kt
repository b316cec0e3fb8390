/*
 * Shows a list of workout cards passed in through fragment arguments, optionally topped by one row
 * of sorted inline tags, and opens the workout detail screen when a card is picked. The
 * companion's instance writes the argument bundle that viewInitialization and onCellSelected later
 * read back by the same string keys, so those keys must stay matched. viewInitialization fills the
 * adapter once, then re-feeds the same card list each time the view model's workout aggregate
 * emits, after asking the view model to update it for the selected date. A selected card and the
 * stored arguments are turned into a WorkoutPassableBundle by workoutPassable and sent to the
 * detail activity.
 */
package com.seltafen.fitness.ui.home.cardView

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWorkoutListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.modules.home.dashboard.DashboardInlineTagCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.viewmodel.WorkoutListViewModel
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.support.utils.camelCase
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.home.cardView.adapter.WorkoutListAdapter
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import org.koin.androidx.viewmodel.ext.android.viewModel

class WorkoutListFragment : BaseFragment<WorkoutListViewModel, FragmentWorkoutListBinding>(),
    OnCellSelectListener {

    companion object {
        const val KEY_WORKOUT_CELLS = "key_workout_cells"
        const val KEY_INLINE_TAGS = "key_inline_tags"

        /**
         * Stores selectedDate under "selectedDate" but dayId under "dayId"; onCellSelected later
         * reads "selectedDate" as its day id and "dayId" as the week id.
         */
        fun instance(
            cells: ArrayList<WorkoutCardCell>,
            selectedDate: String,
            dayId: String,
            source: String,
            title: String,
            programMeta: ProgramMeta?,
            isFromLastWeek: Boolean = false,
            inlineTags: ArrayList<String>?
        ): WorkoutListFragment {
            val fragment = WorkoutListFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(KEY_WORKOUT_CELLS, cells)
                putString("selectedDate", selectedDate)
                putString("dayId", dayId)
                putString("workoutSource", source)
                putString("bundleTitle", title)
                putParcelable("program_meta", programMeta)
                putBoolean("last_week", isFromLastWeek)
                // A null tag list is stored as null and later yields no tag row.
                putStringArrayList(KEY_INLINE_TAGS, inlineTags)
            }
            return fragment
        }

        /** The bundle the workout detail opens a day's workout card with. */
        fun workoutPassable(cell: WorkoutCardCell, dayId: String, weekId: String?, source: String, meta: ProgramMeta?): WorkoutPassableBundle {
            // The challenge list is always looked up with the schedule source, independent of the
            // given source.
            val challengeMeta = getChallengeMetaList(
                dayId, cell.sourceSlot,
                WorkoutSource.SCHEDULE.value
            )
            // A null weekId becomes an empty string here.
            return WorkoutPassableBundle(
                cell.id, weekId ?: ""
            ).apply {
                baseWorkout = cell.workout
                woType = cell.workout.type
                selectedDate = dayId
                this.source = source
                launchSource = WorkoutSource.SCHEDULE.value
                // Missing alternates give an empty list rather than null, as does a null meta
                // below.
                alternateWorkouts = cell.alts?.map { it.workout } ?: emptyList()
                programMetaList =
                    if (meta != null) {
                        listOf(meta)
                    } else {
                        emptyList()
                    }
                keyThumbnail = cell.bgUrl
                selectedAlternate = cell.selectedAltIndex
                challengeMetaList = challengeMeta
            }
        }
    }

    override val viewModel: WorkoutListViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWorkoutListBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Once the binding is gone, none of the list or header setup runs.
        val binding = _binding ?: return
        val cards =
            requireArguments().getParcelableArrayList<WorkoutCardCell>(KEY_WORKOUT_CELLS)
        val inlineTags = requireArguments().getStringArrayList(KEY_INLINE_TAGS)
        // Falls back to an empty string, which is then what the observer below passes to
        // updateList.
        val dayId = requireArguments().getString("selectedDate") ?: ""
        var tagsText = ""
        binding.root.setBackgroundColor(Colors.bg.primary)
        // A title given at creation wins; otherwise the text comes from the "workouts" key with
        // R.string.workouts as the resource.
        val title = arguments?.getString("bundleTitle") ?: requireContext().keyToString(
            "workouts",
            R.string.workouts
        )
        setupHeader(title, true)
        val adapter = WorkoutListAdapter(this)
        val list = mutableListOf<Cell>()
        cards?.toList()?.let { list.addAll(it) }
        if (!inlineTags.isNullOrEmpty()) {
            // Tags are sorted before joining, so ["run", "core"] becomes camelCase("core"), then a
            // space, the bullet string, a space, and camelCase("run").
            inlineTags.sorted().forEach {
                tagsText += if (tagsText.isEmpty()) camelCase(it) else " ${getString(R.string.bullet)} ${camelCase(it)}"
            }

            // Inserted at index 0 so the tag row sits above every card; skipped when the tag list
            // is null or empty.
            list.add(0, DashboardInlineTagCell(SectionType.Workouts.type, 0, 0, tagsText))
        }
        adapter.setData(list)
        binding.recyclerView.adapter = adapter
        // Any change in the workout aggregate refreshes the passed-in cards
        viewModel.workoutAggregate.observe(viewLifecycleOwner) {
            // When no cards were passed, aggregate changes do nothing.
            cards?.let {
                viewModel.updateList(dayId, it)
                adapter.setData(it)
            }
        }
    }

    private fun setupHeader(title: String, includeBack: Boolean) {
        val binding = _binding ?: return
        val header = binding.fdHeader
        // Ties the header to the recycler view within the host activity.
        header.setTopLevelViewRef(binding.recyclerView, requireActivity())
        header.setHeaderModel(
            HeaderMediaModel.getHeaderModel(title),
            Colors.bg.secondary,
            Colors.bg.default
        )
        // When includeBack is true, the left button acts like the system back press.
        if (includeBack) {
            header.setLeftButton(R.drawable.ic_fd_back) {
                activity?.onBackPressed()
            }
        }
    }

    override fun onCellSelected(cell: Cell) {
        // Without arguments, the day id falls back to today and the source to the explore value.
        val dayId = arguments?.getString("selectedDate") ?: todayId()
        val source = arguments?.getString("workoutSource") ?: WorkoutSource.EXPLORE.value
        val weekId = arguments?.getString("dayId")

        // Assumes the selected cell is a workout card.
        val cell = (cell as WorkoutCardCell)
        val intent = Intent(requireActivity(), WorkoutDetailActivity::class.java)
        val meta = arguments?.getParcelable<ProgramMeta>("program_meta")
        val workout = workoutPassable(cell, dayId, weekId, source, meta)
        // The whole bundle travels as a single extra under "workoutPassable".
        intent.putExtra("workoutPassable", workout)
        startActivity(intent)
    }
}
