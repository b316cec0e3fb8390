/*
 * Shows one explore section. The section's ExploreConfig and navigation type come from fragment
 * arguments and are handed to the view model. Every view-model stream (loader, cells, fetch
 * result, meal-plan scheduling result, parsed video URL) is observed against the view lifecycle
 * and turned into list updates, error views, toasts or a video screen. Favourite and user changes
 * from the repositories are forwarded back to the view model. Each time the page resumes it claims
 * the host activity's header search button. The top-level openExploreEntry turns a tapped cell
 * into the right screen; this fragment's onItemClick routes through it.
 */
package com.seltafen.fitness.explore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentHomeExploreBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.viewmodel.HomeExploreViewModel
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.utils.startBrowserInternalWithUrl
import com.seltafen.fitness.utils.startOnBoardingActivity
import com.seltafen.fitness.utils.startPlanPurchaseActivity
import com.seltafen.fitness.views.FDHeaderView
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreNavigationType
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.platform.data.domain.WorkoutSource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One explore section (workouts, nutrition, resources…): its grids of entries as the backend
 * lays them out. A tap opens the entry, a section title opens the whole section.
 */
@OptIn(ExperimentalStdlibApi::class)
class HomeExploreFragment : BaseFragment<HomeExploreViewModel, FragmentHomeExploreBinding>(),
    ExploreAdapter.ExploreCellClickListener {

    /**
     * Resolved through Koin's viewModel delegate.
     */
    override val viewModel: HomeExploreViewModel by viewModel()

    /**
     * The lambda is the adapter's callback for scheduling the BMR meal plan. A failed scheduling
     * comes back through mScheduleMealPlanResponseLive as a toast.
     */
    private val adapter by lazy {
        ExploreAdapter(this) { viewModel.enqueueBMRScheduleMealPlan() }
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeExploreBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Without a binding, no arguments are read and no observers are attached.
        val binding = _binding ?: return
        (arguments?.getSerializable(KEY_EXPLORE_TYPE) as? ExploreConfig)?.let {
            // Set before setExploreType so the navigation type is already in place when that call
            // runs. A missing or mistyped argument falls back to LIST. If the config argument is
            // missing, neither value is set.
            viewModel.mExploreNavigationType =
                arguments?.getSerializable(KEY_NAVIGATION_TYPE) as? ExploreNavigationType
                    ?: ExploreNavigationType.LIST
            viewModel.setExploreType(it)
        }
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter
        // Both the no-internet panel and the loader start hidden; the observers below reveal them.
        Visibility(false, binding.includeNoInternet.root, binding.loader)
        // Reload hides the panel and refetches for the current section's key. If no section type
        // or key is known, it only hides the panel.
        binding.includeNoInternet.btnReload.setOnClickListener {
            Visibility(false, binding.includeNoInternet.root)
            viewModel.mExploreType?.key?.let { viewModel.enqueueDataFor(it) }
        }

        viewModel.loader.observe(viewLifecycleOwner, EventObserver {
            Visibility(it, _binding?.loader)
        })
        // The received cells are copied into a new list before the adapter takes them.
        viewModel.mExploreCellListLive.observe(viewLifecycleOwner, EventObserver {
            adapter.updateItems(it.toList())
        })
        viewModel.mExploreResponseLive.observe(viewLifecycleOwner, EventObserver {
            // The no-internet panel shows only when a fetch fails and the list is empty. For
            // example, a failure while 5 items are shown keeps the panel hidden and the items
            // visible.
            Visibility(it is DataState.Failure && adapter.itemCount == 0, _binding?.includeNoInternet?.root)
        })
        viewModel.mScheduleMealPlanResponseLive.observe(viewLifecycleOwner, EventObserver {
            if (it is DataState.Failure) showShortToast(it.errorMessage)
        })
        // An empty URL is ignored, so no player opens without a link.
        viewModel.mVimeoUrlParsedLive.observe(viewLifecycleOwner, EventObserver {
            if (it.isEmpty()) return@EventObserver
            startActivity(Intent(requireContext(), VideoPlayerActivity::class.java).apply {
                putExtra(VideoPlayerActivity.KEY_VIDEO_URL, it)
            })
        })
        // Favourite changes go to the view model, which owns the bookmark state of the cells.
        AppInfoRepository.observeFavoritesInfo().observe(viewLifecycleOwner) {
            viewModel.onFavoritesObserved(it)
        }
        // LiveData delivers its current user as soon as the observer attaches. The check skips
        // that emission and any later one until the first explore response has arrived.
        UserRepository.current.observe(viewLifecycleOwner) {
            if (viewModel.mExploreResponseLive.value != null) viewModel.onUserUpdated()
        }
    }

    override fun onResume() {
        super.onResume()
        // ViewPager2's FragmentStateAdapter resumes only the visible page, so each page sets the
        // shared header's right button for its own section. A missing config leaves the header as
        // it was.
        val config = arguments?.getSerializable(KEY_EXPLORE_TYPE) as? ExploreConfig ?: return
        if (config.localSearchEnabled) {
            activity?.findViewById<FDHeaderView>(R.id.fdHeader)?.setRightButton(R.drawable.ic_search) {
                startActivity(Intent(requireContext(), ExploreSearchActivity::class.java)
                    .putExtra(ExploreSearchActivity.KEY_SEARCH_TYPE, config.key))
            }
        } else {
            activity?.findViewById<FDHeaderView>(R.id.fdHeader)?.rightButtonVisibility(false)
        }
    }

    override fun onItemClick(cell: ExploreItemCell) {
        // The video id is resolved by the view model, and its parsed URL arrives through
        // mVimeoUrlParsedLive above.
        activity?.openExploreEntry(cell) { viewModel.getVimeoVideo(it) }
    }

    override fun openOnBoardingClick() {
        activity?.startOnBoardingActivity()
    }

    override fun onSeeMoreClicked(exploreItemCell: ExploreCell) {
        // Sections with no related data item open nothing.
        val dataItem = viewModel.getRelatedDataItem(exploreItemCell) ?: return
        startActivity(Intent(requireContext(), ExploreListActivity::class.java).apply {
            putExtra(ExploreListActivity.KEY_EXPLORE_TYPE, viewModel.mExploreType)
            putExtra(ExploreListActivity.KEY_EXPLORE_DATA_ITEM, dataItem)
        })
    }

    /**
     * Skipping has no meaning in a section list.
     */
    override fun onSkipClicked() {}

    override fun calorieInfoClick() {
        showShortToast(getString(R.string.calorieTargetInfo))
    }

    override fun onItemBookmarkClicked(exploreCell: ExploreItemCell) {
        viewModel.toggleBookmark(exploreCell.exploreId, exploreCell.type)
    }

    companion object {
        const val KEY_EXPLORE_TYPE = "explore_type"
        const val KEY_NAVIGATION_TYPE = "explore_navigation_type"

        /**
         * Other callers get LIST by default; the pager passes TAB.
         */
        fun newInstance(
            exploreConfig: ExploreConfig,
            navigationType: ExploreNavigationType = ExploreNavigationType.LIST
        ) = HomeExploreFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_EXPLORE_TYPE, exploreConfig)
                putSerializable(KEY_NAVIGATION_TYPE, navigationType)
            }
        }
    }
}

/**
 * The results of these requests go to the calling activity's onActivityResult; openExploreEntry
 * itself does not read them.
 */
private const val REQUEST_SCHEDULE = 235

/**
 * Opens an explore entry by its type; a locked one offers the plans that unlock it, but a program
 * or meal program opens its detail, which offers them. Resources play through [playResource],
 * which resolves their video link first.
 */
internal fun Activity.openExploreEntry(cell: ExploreItemCell, playResource: (String) -> Unit) {
    // The entry type is matched on the lowercased cell type. A type without a branch below opens
    // nothing.
    val type = ExploreEntryType.getByName(cell.type.lowercase())
    // Locked programs and meal programs still open their detail screen. Every other locked entry
    // goes straight to plan purchase.
    if (cell.isLocked && type != ExploreEntryType.SCHEDULES && type != ExploreEntryType.MEAL_SCHEDULE) {
        // The cell's packs are copied into an ArrayList for the intent. Null packs stay null.
        startPlanPurchaseActivity(planIdList = cell.packs?.let { ArrayList(it) })
        return
    }
    when (type) {
        ExploreEntryType.WORKOUTS -> {
            // The launch source marks the workout as opened from explore.
            val bundle = WorkoutPassableBundle(cell.exploreId, "").apply {
                launchSource = WorkoutSource.EXPLORE.value
            }
            startActivity(Intent(this, WorkoutDetailActivity::class.java).putExtra("workoutPassable", bundle))
        }
        ExploreEntryType.SCHEDULES -> startActivityForResult(
            Intent(this, ProgramScheduleDetailsActivity::class.java).putExtra("explore_item_cell", cell),
            REQUEST_SCHEDULE
        )
        ExploreEntryType.MEAL_SCHEDULE -> startActivityForResult(
            Intent(this, MealScheduleDetailsActivity::class.java).putExtra("explore_item_cell", cell),
            REQUEST_SCHEDULE
        )
        // For resources, exploreId is a video id, not a playable link.
        ExploreEntryType.RESOURCES -> playResource(cell.exploreId)
        // For URL entries, exploreId holds the address to open.
        ExploreEntryType.URL -> startBrowserInternalWithUrl(cell.exploreId)
        else -> {}
    }
}
