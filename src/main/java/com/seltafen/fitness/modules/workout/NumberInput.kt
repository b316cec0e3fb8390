package com.seltafen.fitness.modules.workout

/**
 * The range a tracker value is picked from, in steps.
 */
data class NumberInput(val min: Int, val max: Int, val step: Double)
