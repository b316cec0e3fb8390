/*
 * Playback states of a session, by stored state string.
 */
package com.seltafen.repository.data

enum class PlaybackSessionState(val value: String) {
    LOADING("loading"),
    READY("ready"),
    PLAYING("playing"),
    PAUSED("paused"),
    ERROR("error")
}
