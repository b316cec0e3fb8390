/*
 * Shows one food's details by placing a FoodDetailFragment in R.id.main_content on first creation
 * and passing the launch extras through unchanged as its arguments. When the activity is recreated
 * it adds nothing and keeps the restored fragment. Closing the screen plays a slide transition.
 */
package com.seltafen.fitness.nutrition.activities

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityFoodDetailBinding
import com.seltafen.fitness.nutrition.fragments.FoodDetailFragment
import com.seltafen.fitness.nutrition.vms.FoodDetailViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts a single FoodDetailFragment; the launch extras (food, date, category, flags) become its
 * arguments, and the fragment shares this activity's view model.
 */
class FoodDetailActivity :
    BaseScopeActivity<FoodDetailViewModel, ActivityFoodDetailBinding>(), FragmentNavigation {
    override val viewModel: FoodDetailViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater): ActivityFoodDetailBinding {
        return ActivityFoodDetailBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get_binding() may return null, and then the background colour is not set.
        get_binding()?.root?.setBackgroundColor(Colors.bg.primary)
        // After a configuration change the fragment manager restores the fragment itself, so
        // adding another one here would put a second copy on top of it.
        if (savedInstanceState != null) return
        val fragment = FoodDetailFragment()
        // A launch without extras still gets an empty Bundle, so the fragment's arguments are
        // never null.
        fragment.arguments = intent.extras ?: Bundle()
        // Kept off the back stack, so the fragment's back closes the screen with its result.
        addFragments(this, fragment, R.id.main_content, addToBackStack = false)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so the closing screen slides out to the right while the
        // screen below slides in from the left.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
