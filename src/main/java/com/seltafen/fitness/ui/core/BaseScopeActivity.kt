/*
 * Lets an activity expose its view model as a property and also serve as a coroutine scope.
 */
package com.seltafen.fitness.ui.core

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Screens that name their view model as a property.
 */
interface ViewModelHolder<VM> {
    val viewModel: VM
}

/**
 * An activity that is its own coroutine scope, bound to its lifecycle; its view model is the one
 * its subclass names as [viewModel].
 */
abstract class BaseScopeActivity<VM : BaseScopeViewModel, T : ViewBinding> : BaseActivity<VM, T>(),
    ViewModelHolder<VM>, CoroutineScope {

    /**
     * Bridges the base class's getter to the property the subclass overrides.
     */
    override fun getViewModel(): VM = viewModel

    /**
     * Coroutines launched here are cancelled when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext
}
