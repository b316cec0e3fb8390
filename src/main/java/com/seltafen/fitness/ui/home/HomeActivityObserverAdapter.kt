package com.seltafen.fitness.ui.home

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter class to represent [androidx.lifecycle.Observer].
 *
 * @param T Data type the class holds.
 * @property function Function to override function on [androidx.lifecycle.Observer] instance.
 */
internal class HomeActivityObserverAdapter<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    /**
     * Override function of [Observer] to be passed to the updated methods.
     *
     * @param t Data type the Observer holds.
     */
    override fun onChanged(t: T) = function(t)

    /**
     * Override function of [FunctionAdapter].
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Override equals method to compare values.
     */
    override fun equals(other: Any?): Boolean {
        // Two adapters are equal when they wrap the same function, so removing an observer with a
        // new adapter around the same lambda still matches the registered one.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Override hashCode method to return only the function to be compared as equal.
     */
    override fun hashCode(): Int {
        // Hash from the same delegate used in equals, keeping equal adapters in the same hash
        // bucket.
        return getFunctionDelegate().hashCode()
    }
}
