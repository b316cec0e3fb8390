/*
 * Callable object whose invocation does nothing and returns Unit.
 */
package com.seltafen.fitness.ui.livesession.fragment

internal object ShowAddressDialogAction : () -> Unit {
    override fun invoke() = Unit
}
