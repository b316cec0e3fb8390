/*
 * Binds a Koin view model to the activity, so the LiveSessionUpcomingViewModel lives as long as
 * the activity does; subclasses supply the view binding.
 */
package com.seltafen.fitness.modules.home.view

import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.home.viewmodel.LiveSessionUpcomingViewModel
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The live session screens' host: booking, upcoming sessions and history open in its container. */
abstract class AbstractLiveSessionActivity<T : ViewBinding> : BaseScopeActivity<LiveSessionUpcomingViewModel, T>() {

    override val viewModel: LiveSessionUpcomingViewModel by viewModel()
}
