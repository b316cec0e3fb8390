/*
 * Zero-argument callback for a dismissal; invoking it has no effect.
 */
package com.seltafen.fitness.ui.home.cardView

internal object HomeFragmentFitnessApiDismissAction : () -> Unit {
    override fun invoke() {
    }
}
