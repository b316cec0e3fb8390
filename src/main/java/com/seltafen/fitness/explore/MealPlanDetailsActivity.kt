/*
 * Hosts a MealPlanDetailFragment in R.id.container. Unlike the schedule screens, it reads the
 * extra under MealPlanDetailFragment.EXPLORE_ITEM_CELL as a String id, not as an ExploreItemCell.
 * The launch-source extra is passed along even when absent, as null.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreDetailsBinding
import com.seltafen.fitness.explore.viewmodel.MealPlanDetailViewModel
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A meal plan on a screen of its own, for the plan id the "explore_item_cell" extra gives and the
 * "bundle_launch_source" it was opened from.
 */
class MealPlanDetailsActivity :
    BaseScopeActivity<MealPlanDetailViewModel, ActivityExploreDetailsBinding>(),
    FragmentNavigation {

    /**
     * Resolved through Koin's viewModel delegate.
     */
    override val viewModel by viewModel<MealPlanDetailViewModel>()

    override fun getBindingView(inflater: LayoutInflater) = ActivityExploreDetailsBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the id extra, no fragment is placed and the container stays empty.
        intent?.getStringExtra(MealPlanDetailFragment.EXPLORE_ITEM_CELL)?.let { id ->
            startWithClearBackStack(this, R.id.container, MealPlanDetailFragment.newInstance(id, intent.getStringExtra("bundle_launch_source")))
        }
    }
}
