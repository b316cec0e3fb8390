/*
 * Thin wrapper over greenrobot's default EventBus instance.
 */
package com.seltafen.fitness.support.common

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus; subscribing twice is harmless.
 */
object FitnessEventBus {

    private val bus: EventBus get() = EventBus.getDefault()

    /**
     * The check matters because the bus throws when the same subscriber registers twice;
     * unSubscribe likewise ignores subscribers it does not know.
     */
    fun subscribe(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unSubscribe(subscriber: Any) {
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    fun postEvent(event: Any) = bus.post(event)

    /**
     * Sticky events stay stored, the newest per event class, for subscribers that register later,
     * until removeAllSticky clears them.
     */
    fun postEventSticky(event: Any) = bus.postSticky(event)

    fun removeAllSticky() = bus.removeAllStickyEvents()
}
