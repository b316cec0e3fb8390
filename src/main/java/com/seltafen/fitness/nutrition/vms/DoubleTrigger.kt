/*
 * Each update from one source is paired with the other source's current value, which is null until
 * that source has one; for example, if only first has a value, the pair is (a, null).
 */
package com.seltafen.fitness.nutrition.vms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The latest values of two sources as one pair, sent again whenever either of them changes. */
class DoubleTrigger<A, B>(first: LiveData<A>, second: LiveData<B>) : MediatorLiveData<Pair<A?, B?>>() {
    init {
        addSource(first) { value = it to second.value }
        addSource(second) { value = first.value to it }
    }
}
