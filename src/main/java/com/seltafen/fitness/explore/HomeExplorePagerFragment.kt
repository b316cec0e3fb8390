/*
 * Builds the explore tab from the current user's explore configs. Only top-level configs with a
 * key are kept, ordered by ExploreTabType. The list is narrowed to the sub type when one matches.
 * Each config becomes a HomeExploreFragment page in TAB mode, labelled by TabLayoutMediator. The
 * pager then jumps to the requested entry type without animation.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreNavigationType
import com.seltafen.repository.data.ExploreTabType
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The home screen's explore tab: one page per explore section the trainer turned on for the
 * user (only the tab's own section when it names one), opened on the requested entry type.
 */
class HomeExplorePagerFragment : PlainFragment() {

    /**
     * Held only between view creation and onDestroyView.
     */
    private var _binding: FragmentHomeExplorePagerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentHomeExplorePagerBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        val subType = arguments?.getString(KEY_SUB_TYPE)
        // Ordered by each key's position in ExploreTabType. A key found at index 2 comes before
        // any key not listed, which ranks as Int.MAX_VALUE. sortedBy is stable, so unlisted keys
        // keep their order. A missing user gives no pages.
        val all = UserRepository.getCurrentUser()?.getExploreConfig()?.values
            ?.filter { it.parentKey == null && it.key != null }
            ?.sortedBy { config -> ExploreTabType.values().indexOfFirst { it.value == config.key }.let { if (it < 0) Int.MAX_VALUE else it } }
            .orEmpty()
        // If the sub type equals one config's key, only that page is kept. A null or unmatched sub
        // type keeps every page.
        val configs = all.filter { it.key == subType }.ifEmpty { all }

        // The adapter captures configs once, so the pages are fixed for this view.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = configs.size
            override fun createFragment(position: Int): Fragment =
                HomeExploreFragment.newInstance(configs[position], ExploreNavigationType.TAB)
        }
        // The tab strip shows only when there are two or more pages.
        Visibility(configs.size > 1, binding.tabLayout)
        // A tab's label falls back to the config key when there is no localized title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = configs[position].onlyTitleLocalized ?: configs[position].key
        }.attach()
        // An absent or unmatched entry type leaves the pager on the first page.
        configs.indexOfFirst { it.key == arguments?.getString(KEY_ENTRY_TYPE) }
            .takeIf { it >= 0 }?.let { binding.viewPager.setCurrentItem(it, false) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the fragment's view.
        _binding = null
    }

    companion object {
        private const val KEY_ENTRY_TYPE = "explore_entry"
        private const val KEY_SUB_TYPE = "explore_sub_type"

        fun newInstance(entryType: String?, subType: String?) = HomeExplorePagerFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ENTRY_TYPE, entryType)
                putString(KEY_SUB_TYPE, subType)
            }
        }
    }
}
