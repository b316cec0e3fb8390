/*
 * Lets a fragment launch coroutines directly.
 */
package com.seltafen.fitness.ui.core

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A fragment that is its own coroutine scope, bound to its lifecycle.
 */
abstract class BaseScopeFragment<VM : BaseViewModel, T : ViewBinding> : BaseFragment<VM, T>(),
    CoroutineScope {

    /**
     * This scope follows the fragment's own lifecycle, not its view's, so coroutines survive the
     * loss of the view until the fragment is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext
}
