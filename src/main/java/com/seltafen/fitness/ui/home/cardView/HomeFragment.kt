/*
 * Shows one day's home cards in a RecyclerView, filled from HomeFragmentViewModel's
 * homeCardsLiveData after the view model is started with this page's day id. The per-page view
 * model is kept in step with the activity-wide HomeActivityViewModel. A change of the dashboard
 * switch or of the calendar weeks sets a field on the page's view model and calls refresh. Card
 * taps are routed by cell type to an overlay fragment in fl_content_overlay, a new activity or a
 * tab switch. A workout picked in the log workout sheet opens the mark-complete overlay.
 */
package com.seltafen.fitness.ui.home.cardView

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentHomeBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.home.dashboard.HomeAdapter
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.dashboard.FloatingCalendarDashCell
import com.seltafen.fitness.modules.home.dashboard.MealDashCell
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.modules.home.dashboard.ProgressCTACardCell
import com.seltafen.fitness.modules.home.dashboard.WaterCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.modules.home.viewmodel.HomeFragmentViewModel
import com.seltafen.fitness.nutrition.activities.NutritionDayActivity
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.LogWorkoutFragment
import com.seltafen.fitness.ui.home.adapter.QuickActionsAdapter
import com.seltafen.fitness.ui.waterdetail.waterdetailhome.WaterDetailHomeFragment
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.config.LogWorkoutConfig
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One day of the home pager: the cards HomeFragmentViewModel builds for the day, as the trainer's
 * dashboard (today) or schedule lays them out.
 */
class HomeFragment : BaseFragment<HomeFragmentViewModel, FragmentHomeBinding>(), OnCellSelectListener,
    QuickActionsAdapter.QuickActionsAdapterListener, ExploreAdapter.ExploreCellClickListener,
    LogWorkoutFragment.LogWorkoutClick, FragmentNavigation {

    /**
     * Scoped to this fragment, so every day page in the pager has its own instance.
     */
    override val viewModel: HomeFragmentViewModel by viewModel()
    /**
     * Scoped to the activity, so all day pages share one dashboard switch and one calendar list.
     */
    val sharedViewModel: HomeActivityViewModel by sharedViewModel()

    /**
     * Read once, on first use, from the arguments that newInstance sets; without them it is an
     * empty string.
     */
    private val dayId: String by lazy { arguments?.getString(KEY_DAY_ID).orEmpty() }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeBinding.inflate(inflater, container, false)

    /**
     * Order matters here: the adapter and layout manager are set first, then the view model is
     * started, then the LiveData observers are attached.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Returns early with no views set up if the binding is already gone.
        val binding = _binding ?: return
        // The fragment itself serves as each of the three listeners the adapter takes.
        val adapter = HomeAdapter(this, this, this)
        binding.rvHome.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHome.adapter = adapter
        Visibility(false, binding.includePlanNotAvailable.root)
        // Copied before init, so the view model starts with the activity's current dashboard
        // choice. The observer below then compares against this value.
        viewModel.isDashboardEnabled = sharedViewModel.isDashboardEnabled
        viewModel.init(dayId, Theme.template)
        // The progress bar is hidden on the first delivery and never shown again here. Each
        // delivery replaces the adapter's cards.
        viewModel.homeCardsLiveData.observe(viewLifecycleOwner) {
            Visibility(false, binding.progressBar)
            adapter.update(it)
        }
        sharedViewModel.dashboardSwitchLD.observe(viewLifecycleOwner) {
            // A refresh runs only when the value really differs. A re-delivery of the value
            // already copied at init, as on view recreation, does not rebuild the cards.
            if (viewModel.isDashboardEnabled != it) {
                viewModel.isDashboardEnabled = it
                viewModel.refresh()
            }
        }
        // The dashboard's calendar card shows the week of this page's day.
        sharedViewModel.calendarLiveData.observe(viewLifecycleOwner) { weeks ->
            viewModel.currentCalendarWeek = weeks.firstOrNull { week ->
                week.weekDays.any { com.seltafen.fitness.support.helper.DateHelper.getDayId(java.util.Date(it.timeInMillis)) == dayId }
            }
            // Runs on every calendar emission. If no week holds this day, currentCalendarWeek
            // becomes null before the refresh.
            viewModel.refresh()
        }
        // These empty observers only keep the returned LiveData active for the view's lifetime. A
        // null result is skipped.
        viewModel.observeWeek()?.observe(viewLifecycleOwner) { }
        // The adjacent week is observed only if weekIdAdjacent is known when the view is set up.
        viewModel.weekIdAdjacent?.let { viewModel.observeAdjacentWeek(it)?.observe(viewLifecycleOwner) { } }
        viewModel.observeBookings()?.observe(viewLifecycleOwner) { }
        // Launched in the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectRefreshFlow() }
    }

    override fun onCellSelected(cell: Cell) {
        // Taps that arrive while detached from an activity are dropped.
        val activity = activity ?: return
        // The when has no else, so any other cell type is ignored. A calendar tap only flips the
        // shared switch; every page then refreshes through dashboardSwitchLD. A missing week id or
        // week document path is passed on as an empty string.
        when (cell) {
            is WaterCardCell -> addFragments(
                activity, WaterDetailHomeFragment.newInstance(dayId, viewModel.weekId.orEmpty()),
                R.id.fl_content_overlay, animate = true, addToBackStack = true
            )
            is FloatingCalendarDashCell -> sharedViewModel.toggleDashboard()
            is WorkoutCardCell -> startActivity(Intent(activity, WorkoutDetailActivity::class.java).putExtra("workoutPassable",
                WorkoutListFragment.workoutPassable(cell, dayId, viewModel.weekId, WorkoutSource.SCHEDULE.value, null)))
            is NutritionCardCell, is MealDashCell -> startActivity(
                Intent(activity, NutritionDayActivity::class.java)
                    .putExtra("weekDocReference", viewModel.getWeekDocReference()?.path.orEmpty())
                    .putExtra("dayIndex", viewModel.getDayIndex()).putExtra("selectedDate", dayId)
            )
            is ProgressCTACardCell -> (activity as? HomeActivity)?.navigateToTab(HomeTabType.Progress)
        }
    }

    /**
     * Forwarded only when the parent fragment implements QuickActionInteractionListener; otherwise
     * the click is dropped.
     */
    override fun onQuickActionClicked(type: QuickActionType, link: String?) {
        (parentFragment as? QuickActionInteractionListener)?.onQuickActionClicked(type, link)
    }

    /**
     * A workout picked in the log workout sheet opens the mark-complete screen for a manual
     * workout of that type on this page's day.
     */
    override fun onItemClick(id: String, workoutConfig: LogWorkoutConfig) {
        val activity = activity ?: return
        // The picked id is used as both the workout id and its subType. dayId is used both as the
        // bundle's day and as selectedDate, and the source is EXPLORE.
        val bundle = WorkoutPassableBundle(
            id, dayId, woType = HomeDataUtils.WorkoutTypes.MANUAL.value, selectedDate = dayId,
            source = WorkoutSource.EXPLORE.value,
            baseWorkout = Workout(id = id, name = workoutConfig.name, type = HomeDataUtils.WorkoutTypes.MANUAL.value,
                subType = id, source = WorkoutSource.EXPLORE.value)
        )
        // Distance entry is enabled only when track_dist is exactly true; null counts as false.
        addFragments(
            activity, WorkoutMarkCompleteNFragment.newInstance(bundle, isDistanceEnabled = workoutConfig.track_dist == true),
            R.id.fl_content_overlay, animate = true, addToBackStack = true
        )
    }

    override fun onItemClick(cell: ExploreItemCell) {}

    override fun openOnBoardingClick() {}

    override fun onSeeMoreClicked(exploreItemCell: ExploreCell) {}

    override fun onSkipClicked() {}

    override fun calorieInfoClick() {}

    override fun onItemBookmarkClicked(exploreCell: ExploreItemCell) {}

    companion object {
        private const val KEY_DAY_ID = "dayId"

        /**
         * The day id travels in the arguments bundle, so it is restored when the fragment is
         * recreated.
         */
        fun newInstance(dayId: String) = HomeFragment().apply {
            arguments = Bundle().apply { putString(KEY_DAY_ID, dayId) }
        }
    }
}
