/*
 * Hosts a single QuickMacroAddFragment, handing it the "tag" and "selectedDate" strings read from
 * the launching intent. It plays a slide-out animation when the screen closes. The view model is
 * resolved through Koin on first access, not at construction.
 */
package com.seltafen.fitness.nutrition.activities

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityQuickMacroAddBinding
import com.seltafen.fitness.nutrition.fragments.QuickMacroAddFragment
import com.seltafen.fitness.nutrition.vms.QuickMacroAddViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class QuickMacroAddActivity :
    BaseScopeActivity<QuickMacroAddViewModel, ActivityQuickMacroAddBinding>(), FragmentNavigation {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread,
     * normally the main thread.
     */
    override val viewModel: QuickMacroAddViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QuickMacroAddViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding?.root?.setBackgroundColor(Colors.bg.primary)
        // Missing extras become empty strings, so the fragment always gets non-null arguments.
        val tag = intent.getStringExtra("tag") ?: ""
        val selectedDate = intent.getStringExtra("selectedDate") ?: ""
        addFragments(
            this,
            QuickMacroAddFragment.newInstance(tag, selectedDate),
            R.id.main_content,
            false,
            false,
            true
        )
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish() so that this pair of animations replaces the default
        // exit transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    override fun getBindingView(inflater: LayoutInflater) =
        ActivityQuickMacroAddBinding.inflate(inflater)
}
