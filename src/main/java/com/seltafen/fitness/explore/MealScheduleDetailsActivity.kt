/*
 * Hosts a MealScheduleDetailFragment in R.id.container. The ExploreItemCell is read as a
 * serializable extra under that fragment's EXPLORE_ITEM_CELL key. openExploreEntry starts this
 * screen for a result. Whatever result the fragment sets goes back to the opener.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreDetailsBinding
import com.seltafen.fitness.explore.viewmodel.MealScheduleDetailViewModel
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A meal program's schedule on a screen of its own, for the program the "explore_item_cell" extra names. */
class MealScheduleDetailsActivity :
    BaseScopeActivity<MealScheduleDetailViewModel, ActivityExploreDetailsBinding>(),
    FragmentNavigation {

    /**
     * Resolved through Koin's viewModel delegate.
     */
    override val viewModel by viewModel<MealScheduleDetailViewModel>()

    override fun getBindingView(inflater: LayoutInflater) = ActivityExploreDetailsBinding.inflate(inflater)

    /**
     * If the extra is missing or is not an ExploreItemCell, no fragment is placed and the
     * container stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (intent?.getSerializableExtra(MealScheduleDetailFragment.EXPLORE_ITEM_CELL) as? ExploreItemCell)?.let { cell ->
            startWithClearBackStack(this, R.id.container, MealScheduleDetailFragment.newInstance(cell))
        }
    }
}
