/*
 * Singleton function object: calling it has no effect and returns Unit.
 */
package com.seltafen.fitness.ui.livesession.fragment

internal object ShowDialogNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
