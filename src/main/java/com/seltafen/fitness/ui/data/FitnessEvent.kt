package com.seltafen.fitness.ui.data

import com.seltafen.fitness.support.common.BaseEventClass
import com.seltafen.repository.util.FitnessTracker

/** A fitness tracker was connected or disconnected. */
data class FitnessEvent(val tracker: FitnessTracker) : BaseEventClass()
