/*
 * Declares no view or state; its one method, removeChangesOnSkip, returns at once.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import androidx.fragment.app.Fragment

/**
 * A step of chips; no question type opens it, and skipping it keeps nothing.
 */
class FlexBoxFragment : Fragment() {
    fun removeChangesOnSkip() {}
}
