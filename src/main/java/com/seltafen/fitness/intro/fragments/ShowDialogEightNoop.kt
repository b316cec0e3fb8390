package com.seltafen.fitness.intro.fragments

// Dialog action that does nothing.
internal object ShowDialogEightNoop : () -> Unit {
    /**
     * Passed where a dialog action is required but nothing should happen.
     */
    override fun invoke() {
    }
}
