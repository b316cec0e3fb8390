/*
 * Runs a search in one of four modes chosen from the intent, each backed by its own search view
 * model. The active view model receives the query on launch and on each editor action, and loads
 * the next page when the list reaches its end. It publishes loader flags and cells, which fill the
 * list or reveal the empty text. Favorites updates are forwarded only to the recipe and workout
 * searches. Bookmark taps go to whichever search owns the mode.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreSearchBinding
import com.seltafen.fitness.explore.adapter.ExploreFavoriteAdapter
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.explore.viewmodel.ExerciseSearchViewModel
import com.seltafen.fitness.explore.viewmodel.RecipeSearchViewModel
import com.seltafen.fitness.explore.viewmodel.ResourceSearchViewModel
import com.seltafen.fitness.explore.viewmodel.WorkoutSearchViewModel
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseLogViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.progress.progression.ExerciseLogFragment
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExploreTabType
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Searches the trainer's workouts, or by "search_type" its exercises, recipes or resources, for the typed
 * query ("search_query" to start with). A workout opens its detail; an exercise opens its log.
 */
class ExploreSearchActivity : BaseActivity<BaseScopeViewModel, ActivityExploreSearchBinding>(),
    ExploreFavoriteAdapter.ExploreCellClickListener {

    /**
     * The mode flags compare search_type with the tab values. A missing or unmatched type leaves
     * all three false, which selects workout search.
     */
    private val isExercises by lazy { intent.getStringExtra(KEY_SEARCH_TYPE) == ExploreTabType.EXERCISES.value }
    private val isRecipes by lazy { intent.getStringExtra(KEY_SEARCH_TYPE) == ExploreTabType.NUTRITION.value }
    private val isResources by lazy { intent.getStringExtra(KEY_SEARCH_TYPE) == ExploreTabType.RESOURCES.value }
    /**
     * Each by viewModel() delegate is lazy, so only the view model of the active mode is ever
     * created.
     */
    private val workoutSearch: WorkoutSearchViewModel by viewModel()
    private val exerciseSearch: ExerciseSearchViewModel by viewModel()
    private val recipeSearch: RecipeSearchViewModel by viewModel()
    private val resourceSearch: ResourceSearchViewModel by viewModel()
    /**
     * The base activity gets the same view model the rest of this class drives, picked by the same
     * flag order.
     */
    override fun getViewModel(): BaseScopeViewModel =
        if (isExercises) exerciseSearch else if (isRecipes) recipeSearch else if (isResources) resourceSearch else workoutSearch

    /**
     * false is passed where the favorites screen passes the user's explore-lock flag.
     */
    private val adapter by lazy { ExploreFavoriteAdapter(false, this) }

    override fun getBindingView(inflater: LayoutInflater) = ActivityExploreSearchBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(getString(R.string.exploreSearchHint)))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { onBackPressed() }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 skips the zero-offset callbacks that RecyclerView sends after layout
                // changes. Paging therefore fires only on a real downward scroll that reaches the
                // end.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    if (isExercises) exerciseSearch.loadMore() else if (isRecipes) recipeSearch.loadMore()
                    else if (isResources) resourceSearch.loadMore() else workoutSearch.loadMore()
                }
            }
        })
        // Any editor action runs the search, and returning true consumes the action.
        binding.etSearch.setOnEditorActionListener { view, _, _ ->
            search(view.text.toString())
            true
        }

        // One observer instance is shared by all loader streams. For workouts, the bottom loader
        // drives the same spinner as the main one.
        val loader = EventObserver<Boolean> { Visibility(it, _binding?.loader) }
        if (isExercises) {
            exerciseSearch.loader.observe(this, loader)
            exerciseSearch.mCellListLive.observe(this) { showCells(it) }
        } else if (isRecipes) {
            recipeSearch.loader.observe(this, loader)
            recipeSearch.mCellListLive.observe(this) { showCells(it) }
            AppInfoRepository.observeFavoritesInfo().observe(this) { recipeSearch.onFavoritesObserved(it) }
        } else if (isResources) {
            resourceSearch.loader.observe(this, loader)
            resourceSearch.mCellListLive.observe(this) { showCells(it) }
        } else {
            workoutSearch.loader.observe(this, loader)
            workoutSearch.bottomLoader.observe(this, loader)
            workoutSearch.mCellListLive.observe(this) { showCells(it) }
            AppInfoRepository.observeFavoritesInfo().observe(this) { workoutSearch.onFavoritesObserved(it) }
        }

        // A missing query becomes empty, and the search still runs at once, so results or the
        // empty text show on open.
        val query = intent.getStringExtra(KEY_SEARCH_QUERY).orEmpty()
        binding.etSearch.setText(query)
        search(query)
    }

    private fun search(query: String) {
        // Queries are trimmed before they are sent: "  squat " is sent as "squat".
        if (isExercises) exerciseSearch.search(query.trim())
        else if (isRecipes) recipeSearch.search(query.trim())
        else if (isResources) resourceSearch.search(query.trim())
        else workoutSearch.search(query.trim())
    }

    private fun showCells(cells: List<ExploreFavoriteCell>) {
        adapter.updateItems(cells)
        // The empty text shows whenever a result set is empty, including after a search with no
        // matches.
        Visibility(cells.isEmpty(), _binding?.tvEmpty)
    }

    override fun onItemClick(cell: ExploreFavoriteCell) {
        // Every mode except exercises opens the entry itself, with a callback that does nothing.
        if (!isExercises) {
            openExploreEntry(ExploreItemCell(cell.exploreId, cell.type)) {}
            return
        }
        // Exercises open ExerciseLogFragment in Mode.Add with the cell's id and title. It is
        // layered over the content with a slide animation and a back-stack entry, so Back returns
        // to the results.
        addFragments(
            ExerciseLogFragment.instance(ExerciseLogViewModel.Mode.Add(false, cell.exploreId, cell.title), cell.type),
            R.id.fl_content_overlay,
            addToBackStack = true,
            needSlideInOut = true,
            animControllerRequired = true
        )
    }

    override fun onBookmarkClick(cell: ExploreFavoriteCell) {
        // Resources have no bookmark action, so a tap in that mode is ignored.
        if (isExercises) exerciseSearch.toggleBookmark(cell)
        else if (isRecipes) recipeSearch.toggleBookmark(cell)
        else if (!isResources) workoutSearch.toggleBookmark(cell)
    }

    companion object {
        const val KEY_SEARCH_TYPE = "search_type"
        const val KEY_SEARCH_QUERY = "search_query"
    }
}
