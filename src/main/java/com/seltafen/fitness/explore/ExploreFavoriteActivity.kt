/*
 * Connects AppInfoRepository's favorites stream to ExploreFavoriteViewModel and renders what the
 * view model publishes. Incoming favorites go to the view model, which emits cells and a loader
 * flag. The cells fill the list and decide whether the placeholder shows, and taps go back to the
 * view model or to openExploreEntry.
 */
package com.seltafen.fitness.explore

import android.view.LayoutInflater
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentExploreFavoriteListBinding
import com.seltafen.fitness.explore.adapter.ExploreFavoriteAdapter
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.explore.viewmodel.ExploreFavoriteViewModel
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user's bookmarked workouts and recipes; a tap opens one, the bookmark removes or restores it.
 */
class ExploreFavoriteActivity : BaseScopeActivity<ExploreFavoriteViewModel, FragmentExploreFavoriteListBinding>(),
    ExploreFavoriteAdapter.ExploreCellClickListener {

    override val viewModel: ExploreFavoriteViewModel by viewModel()

    private val adapter by lazy {
        // The adapter is built on first use in onCreate, so the explore-lock flag is read only
        // once; a missing current user counts as unlocked.
        ExploreFavoriteAdapter(UserRepository.getCurrentUser()?.isExploreLocked == true, this)
    }

    override fun getBindingView(inflater: LayoutInflater) = FragmentExploreFavoriteListBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a binding nothing is wired up, including the observers.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // The placeholder stays hidden until the first list arrives, so it does not show before
        // any result exists.
        Visibility(false, binding.includeNoFav.root)
        viewModel.loader.observe(this) { Visibility(it, _binding?.loader) }
        viewModel.mCellListLive.observe(this) {
            adapter.updateItems(it)
            // An empty list shows the placeholder and a non-empty one hides it again, on every
            // update.
            Visibility(it.isEmpty(), _binding?.includeNoFav?.root)
        }
        AppInfoRepository.observeFavoritesInfo().observe(this) { viewModel.onFavoritesObserved(it) }
    }

    override fun onItemClick(cell: ExploreFavoriteCell) {
        // The callback given to openExploreEntry does nothing on this screen; the list screen uses
        // it to fetch a video.
        openExploreEntry(ExploreItemCell(cell.exploreId, cell.type)) {}
    }

    override fun onBookmarkClick(cell: ExploreFavoriteCell) {
        viewModel.toggleBookmark(cell)
    }
}
