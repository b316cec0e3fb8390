/*
 * Wraps a function as a LiveData Observer and passes each changed value to it. Equality and hash
 * code follow the wrapped function, so two wrappers around the same function count as one
 * observer.
 */
package com.seltafen.fitness.modules.groupClasses

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class GroupClassViewModelObserver<T : Any>(private val function: Function1<T?, Unit>) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
