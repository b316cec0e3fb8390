/*
 * Zero-argument callback whose invocation does nothing and returns immediately.
 */
package com.seltafen.fitness.ui.home.cardView

internal object HomeFragmentHealthConnectDialogAction : () -> Unit {
    override fun invoke() {
    }
}
