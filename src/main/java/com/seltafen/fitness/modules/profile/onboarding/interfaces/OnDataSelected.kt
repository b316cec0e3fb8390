/*
 * A one-method callback; isTrue carries whether an answer is held.
 */
package com.seltafen.fitness.modules.profile.onboarding.interfaces

/**
 * The onboarding host enables its next button while the shown step holds an answer.
 */
interface OnDataSelected {
    fun onDataSelected(isTrue: Boolean)
}
