/*
 * Wraps one value with a handled flag; the first getContentIfNotHandled call returns it and sets
 * the flag, and later calls return null.
 */
package com.seltafen.fitness.support.common

/**
 * A value that is handed out once through [getContentIfNotHandled], so a re-observing screen does
 * not act on it twice; [peekContent] reads it without consuming it.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
