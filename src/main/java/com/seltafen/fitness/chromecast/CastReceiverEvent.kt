/*
 * Models Cast receiver events by a type string. A seek event also carries the current media time.
 */
package com.seltafen.fitness.chromecast

sealed class CastReceiverEvent {
  abstract val type: String

  data class BaseEvent(override val type: String) : CastReceiverEvent() {}

  data class SeekedEvent(override val type: String = "SEEKED", val currentMediaTime: Float) :
    CastReceiverEvent() {}
}
