/*
 * Shows one explore section as a grid, built from a data item passed in the intent or from a
 * collection the view model fetches. HomeExploreListViewModel emits a title, loader, cells, fetch
 * results and a parsed video URL, most wrapped for EventObserver. The activity renders these and
 * sets the grid's column count from the section. Item taps go through openExploreEntry, and video
 * entries are resolved back through the view model.
 */
package com.seltafen.fitness.explore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreListBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.viewmodel.HomeExploreListViewModel
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreDataItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One explore section in full, as a grid: the section handed over by the explore screen, or a
 * collection fetched by its id (from a deep link).
 */
class ExploreListActivity : BaseScopeActivity<HomeExploreListViewModel, ActivityExploreListBinding>(),
    ExploreAdapter.ExploreCellClickListener {

    override val viewModel: HomeExploreListViewModel by viewModel()

    private val adapter by lazy { ExploreGridMultiAdapter(emptyList(), this, true) }

    override fun getBindingView(inflater: LayoutInflater) = ActivityExploreListBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(getString(R.string.exploreTitle)))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { onBackPressed() }
        binding.rv.adapter = adapter
        // The grid has one column until the section is known, so it is usable before data arrives.
        setSpanCount(1)
        (intent.getSerializableExtra(KEY_EXPLORE_TYPE) as? ExploreConfig)?.let { viewModel.setExploreType(it) }

        viewModel.mTitle.observe(this) { binding.fdHeader.updateHeaderTitle(it) }
        viewModel.loader.observe(this, EventObserver { Visibility(it, _binding?.loader) })
        viewModel.mCellListLive.observe(this, EventObserver { adapter.updateItems(it) })
        viewModel.mExploreItemLive.observe(this, EventObserver {
            // A successful fetch renders exactly as an item from the intent would. A failure with
            // an empty message falls back to the generic error text, and any other state is
            // ignored.
            when (it) {
                is DataState.Success -> showDataItem(it.data)
                is DataState.Failure -> showShortToast(it.errorMessage.ifEmpty { getString(R.string.something_went_wrong) })
                else -> {}
            }
        })
        viewModel.mVimeoUrlParsedLive.observe(this, EventObserver {
            // An empty URL means there is nothing to play, so no player is opened.
            if (it.isEmpty()) return@EventObserver
            startActivity(Intent(this, VideoPlayerActivity::class.java).putExtra(VideoPlayerActivity.KEY_VIDEO_URL, it))
        })
        AppInfoRepository.observeFavoritesInfo().observe(this) { viewModel.onFavoritesObserved(it) }
        UserRepository.current.observe(this) { viewModel.onUserUpdated() }

        // An item passed in the intent takes priority. The collection id is used only when no item
        // is present, and with neither the grid stays empty.
        val dataItem = intent.getParcelableExtra<ExploreDataItem>(KEY_EXPLORE_DATA_ITEM)
        if (dataItem != null) showDataItem(dataItem)
        else intent.getStringExtra(KEY_COLLECTION_ID)?.let { viewModel.enqueueForCollection(it) }
    }

    private fun showDataItem(dataItem: ExploreDataItem) {
        // setExploreData returns the column count, so the layout is set before parseCellData
        // produces cells. The initial user state is also in place before those cells are built.
        setSpanCount(viewModel.setExploreData(dataItem))
        viewModel.setInitialUserState()
        viewModel.parseCellData()
    }

    private fun setSpanCount(spanCount: Int) {
        // GridLayoutManager needs at least one span, so zero or negative counts become 1. Item
        // cells take one column and any other cell type a full row: with a span of 3, three items
        // share a row while another cell fills one alone.
        val span = spanCount.coerceAtLeast(1)
        _binding?.rv?.layoutManager = GridLayoutManager(this, span).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (adapter.items?.getOrNull(position) is ExploreItemCell) 1 else span
            }
        }
    }

    override fun onItemClick(cell: ExploreItemCell) {
        // The callback hands a video reference to getVimeoVideo. The resulting URL comes back
        // through mVimeoUrlParsedLive, which opens the player.
        openExploreEntry(cell) { viewModel.getVimeoVideo(it) }
    }

    /**
     * The listener interface requires these; this screen takes no action for them.
     */
    override fun openOnBoardingClick() {}

    override fun onSeeMoreClicked(exploreItemCell: ExploreCell) {}

    override fun onSkipClicked() {}

    override fun calorieInfoClick() {}

    override fun onItemBookmarkClicked(exploreCell: ExploreItemCell) {
        viewModel.toggleBookmark(exploreCell.exploreId, exploreCell.type)
    }

    companion object {
        /**
         * The intent keys carry an ExploreConfig, an ExploreDataItem parcelable, or a collection
         * id string.
         */
        const val KEY_EXPLORE_TYPE = "explore_type"
        const val KEY_EXPLORE_DATA_ITEM = "explore_data_item"
        const val KEY_COLLECTION_ID = "explore_collection_id"
    }
}
