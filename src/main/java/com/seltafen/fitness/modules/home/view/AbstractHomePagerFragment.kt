/*
 * Home pager fragments take the activity-scoped HomeActivityViewModel through Koin's
 * sharedViewModel, so every tab reads and changes the same instance, and each subclass supplies
 * its own plan loading.
 */
package com.seltafen.fitness.modules.home.view

import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The home tab's pager works on the home activity's view model, shared with the other tabs.
 */
abstract class AbstractHomePagerFragment<T : ViewBinding> : BaseFragment<HomeActivityViewModel, T>() {

    override val viewModel: HomeActivityViewModel by sharedViewModel()

    abstract fun getPlanData()
}
