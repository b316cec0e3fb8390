/*
 * Wraps a lambda as a LiveData Observer and exposes that lambda as its function delegate, so
 * equality and hashing follow the wrapped lambda rather than the adapter.
 */
package com.seltafen.fitness.ui.home.cardView

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LifecycleObserverAdapter(private val function: (it: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Read by equals and hashCode below.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(it: Any?) {
        function(it)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Matches equals, so adapters around one lambda hash alike.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
