package com.seltafen.fitness.ui.core

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A view model that is itself a coroutine scope: its coroutines run on the IO dispatcher and end
 * with the view model.
 */
open class BaseScopeViewModel(application: Application? = null) : BaseViewModel(application),
    CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.IO
}
