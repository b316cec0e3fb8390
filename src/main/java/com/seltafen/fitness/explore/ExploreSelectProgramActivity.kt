/*
 * Lists the trainer's programs in a single column and closes itself once one is scheduled or the
 * user skips. onCreate wires the header, list and observers before it calls fetchPrograms, so the
 * first loader, list and toast values already have somewhere to land. A tapped cell opens
 * ProgramScheduleDetailsActivity for a result. Only a RESULT_OK answer to that request closes this
 * screen. Backing out of the detail screen leaves the list open.
 */
package com.seltafen.fitness.explore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreListBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.viewmodel.HomeExploreSelectProgramViewModel
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Offers a user with a plan but no program the trainer's programs to start; a pick opens the
 * program, where it is scheduled. The user may skip.
 */
class ExploreSelectProgramActivity :
    BaseScopeActivity<HomeExploreSelectProgramViewModel, ActivityExploreListBinding>(),
    ExploreAdapter.ExploreCellClickListener {

    /**
     * Resolved through Koin's viewModel delegate.
     */
    override val viewModel: HomeExploreSelectProgramViewModel by viewModel()

    /**
     * Built lazily, so it exists only once onCreate first reads it. The activity passes itself as
     * the click listener, which routes taps back to the overrides below.
     */
    private val adapter by lazy { ExploreGridMultiAdapter(emptyList(), this, true) }

    override fun getBindingView(inflater: LayoutInflater) = ActivityExploreListBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no binding, onCreate stops here: no observers are attached and no programs are
        // fetched.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { onBackPressed() }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Reads _binding when each event arrives rather than capturing it, so the current loader
        // view is used.
        viewModel.loader.observe(this, EventObserver { Visibility(it, _binding?.loader) })
        viewModel.mCellListLive.observe(this) { adapter.updateItems(it) }
        // Blank or null messages are ignored. After a toast is shown, the view model is asked to
        // reset the message, so LiveData does not replay the same text when an observer attaches
        // again.
        viewModel.showToast.observe(this) { if (!it.isNullOrEmpty()) showToastAndReset(it) }
        // A missing extra counts as false.
        viewModel.fetchPrograms(intent.getBooleanExtra(KEY_IS_WELCOME, false))
    }

    private fun showToastAndReset(message: String) {
        com.seltafen.fitness.support.extension.showShortToast(this, message)
        viewModel.resetToast()
    }

    /**
     * The whole cell travels as a serializable extra. The key is a literal here, so it must match
     * what ProgramScheduleDetailsActivity reads.
     */
    override fun onItemClick(cell: ExploreItemCell) {
        startActivityForResult(
            Intent(this, ProgramScheduleDetailsActivity::class.java).putExtra("explore_item_cell", cell),
            REQUEST_PROGRAM
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results fall through, which keeps the user on the
        // list.
        if (requestCode == REQUEST_PROGRAM && resultCode == RESULT_OK) finish()
    }

    override fun onSkipClicked() {
        finish()
    }

    /**
     * These listener callbacks do nothing on this screen.
     */
    override fun openOnBoardingClick() {}

    override fun onSeeMoreClicked(exploreItemCell: ExploreCell) {}

    override fun calorieInfoClick() {}

    override fun onItemBookmarkClicked(exploreCell: ExploreItemCell) {}

    companion object {
        /**
         * Public so callers can set the welcome flag read in onCreate.
         */
        const val KEY_IS_WELCOME = "iswelcome"
        private const val REQUEST_PROGRAM = 235
    }
}
