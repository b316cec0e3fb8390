/*
 * Adapts a Kotlin function to a LiveData Observer, so each onChanged value is forwarded to the
 * function. Equality and hash code both come from the wrapped function, so two adapters around the
 * same function compare equal.
 */
package com.seltafen.fitness.ui.workout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveWorkoutFragmentSamObserver: Observer<Any?>, FunctionAdapter {
    private val function: (Any?) -> Unit

    constructor(function: (Any?) -> Unit) {
        this.function = function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
