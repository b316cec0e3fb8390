/*
 * Observes LiveData of Event and forwards only contents not yet taken, so all observers of one
 * Event together receive it once.
 */
package com.seltafen.fitness.support.common

import androidx.lifecycle.Observer

/**
 * Calls [onEventUnhandledContent] only for events that nothing has handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
