/*
 * Builds the tab pager of a nutrition day once the view model reports which tabs the day has. The
 * week reference, day index and date come from the fragment arguments and are passed on to each
 * tab's fragment; the diary tab receives the whole argument bundle. The page adapter and the tab
 * titles both read the same tabs list by position, so each page and its title always match.
 */
package com.seltafen.fitness.nutrition.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.explore.HomeExploreFragment
import com.seltafen.fitness.nutrition.NutritionTabTypes
import com.seltafen.fitness.nutrition.vms.BrowseRecipeInNutritionMode
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreNavigationType
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** The tabs of a nutrition day, as the day's plan gives them: diary, meal plan, recipes, supplements. */
class NutritionDayFragment : BaseFragment<NutritionDayViewModel, FragmentHomeExplorePagerBinding>() {

    /**
     * sharedViewModel scopes this view model to the host activity, so the diary tab created below
     * works on the same instance.
     */
    override val viewModel: NutritionDayViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeExplorePagerBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // A null binding means the view is gone, and nothing is set up.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        val args = requireArguments()
        // Missing arguments fall back to an empty reference, day 0 and an empty date instead of
        // failing.
        val weekRef = args.getString("weekDocReference", "")
        val dayIndex = args.getInt("dayIndex", 0)
        val date = args.getString("selectedDate", "")
        viewModel.getTabList(weekRef, dayIndex).observe(viewLifecycleOwner) { tabs ->
            if (binding.viewPager.adapter != null) return@observe
            binding.viewPager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount() = tabs.size
                override fun createFragment(position: Int): Fragment = when (tabs[position]) {
                    NutritionTabTypes.DIARY -> NutritionDiaryFragment().apply { arguments = args }
                    NutritionTabTypes.MEAL_PLAN -> MealPlanFragment.newInstance(weekRef, date, dayIndex)
                    NutritionTabTypes.SUPPLEMENT -> MealPlanFragment.newInstance(weekRef, date, dayIndex, isSupplement = true)
                    NutritionTabTypes.RECIPE ->
                        if (viewModel.browseRecipeInNutritionMode() == BrowseRecipeInNutritionMode.EXPLORE)
                            HomeExploreFragment.newInstance(
                                UserRepository.getCurrentUser()!!.getExploreConfig()!!.values.first { it.inNutrition },
                                ExploreNavigationType.TAB
                            )
                        else BrowseRecipeFragment.newInstance(weekRef, date, dayIndex)
                }
            }
            // The mediator ties the tab titles to the pager pages. It is attached once, because
            // the guard above returns before reaching it on later emissions.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = getString(
                    when (tabs[position]) {
                        NutritionTabTypes.DIARY -> R.string.diaryTitle
                        NutritionTabTypes.MEAL_PLAN -> R.string.mealPlanTitle
                        NutritionTabTypes.RECIPE -> R.string.browseRecipesTitle
                        NutritionTabTypes.SUPPLEMENT -> R.string.supplementsTitle
                    }
                )
            }.attach()
        }
    }
}
