/*
 * Places a NutritionDayFragment in R.id.main_content on first creation and passes the launch
 * extras on unchanged as its arguments. It reuses the food detail activity's layout for that
 * container. When the activity is recreated nothing is added, because the restored fragment is
 * already there.
 */
package com.seltafen.fitness.nutrition.activities

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityFoodDetailBinding
import com.seltafen.fitness.nutrition.fragments.NutritionDayFragment
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A day's nutrition: hosts NutritionDayFragment with the launch extras (week document, day index,
 * date) as its arguments; the meal plan's editing copy opens over it in the same container.
 */
class NutritionDayActivity :
    BaseScopeActivity<NutritionDayViewModel, ActivityFoodDetailBinding>(), FragmentNavigation {
    override val viewModel: NutritionDayViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater): ActivityFoodDetailBinding {
        return ActivityFoodDetailBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        get_binding()?.root?.setBackgroundColor(Colors.bg.primary)
        // A restored activity already has its fragment back, and adding a new one would stack a
        // duplicate.
        if (savedInstanceState != null) return
        val fragment = NutritionDayFragment()
        fragment.arguments = intent.extras ?: Bundle()
        // The fragment is kept off the back stack, so back from the day closes the activity
        // instead of popping the fragment and leaving an empty container.
        addFragments(this, fragment, R.id.main_content, addToBackStack = false)
    }
}
