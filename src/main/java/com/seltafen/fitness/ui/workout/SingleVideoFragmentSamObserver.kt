/*
 * Wraps a lambda as a LiveData Observer whose equality and hash code follow the wrapped function,
 * so two wrappers around the same lambda count as the same observer.
 */
package com.seltafen.fitness.ui.workout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SingleVideoFragmentSamObserver<A>(private val function: (A?) -> Unit) : Observer<A>, FunctionAdapter {
  override fun onChanged(value: A) = function.invoke(value)

  override fun getFunctionDelegate(): Function<*> = function

  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int = functionDelegate.hashCode()
}
