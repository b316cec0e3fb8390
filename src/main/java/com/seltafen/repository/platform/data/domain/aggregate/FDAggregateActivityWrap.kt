package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.StateWrap

/**
 * A wrapper class that encapsulates the state of a [FDAggregateActivity].
 *
 * This class implements the [StateWrap] interface and provides a mechanism
 * to manage the state of aggregate activity data in Firestore.
 *
 * @property id The unique identifier for this aggregate activity wrapper.
 * @property path The Firestore path associated with this aggregate activity data.
 * @property activity The current state of the aggregate activity.
 */
class FDAggregateActivityWrap(
    override val id: String,
    override val path: String,
    private val activity: FDAggregateActivity
) : StateWrap<FDAggregateActivity> {

    /**
     * Returns the current state of the aggregate activity.
     *
     * @return The [FDAggregateActivity] representing the current state.
     */
    override val state: FDAggregateActivity
        // Returns the instance passed to the constructor; this wrapper has no setter.
        get() = activity
}
