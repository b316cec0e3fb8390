/*
 * A one-method callback with no arguments; the call itself is the signal.
 */
package com.seltafen.fitness.modules.profile.onboarding.interfaces

/**
 * A step tells its host that its answer is saved, so the host moves to the next step.
 */
interface OnDataUpdated {
    fun setOnDataUpdated()
}
