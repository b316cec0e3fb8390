package com.seltafen.fitness.ui.helper

/** Where a video is: its length, the played and the buffered position, in the player's unit. */
data class PlaybackProgress(var duration: Long, var progress: Long, var bufferPosition: Long) {
    var completed: Long
        get() = progress
        set(value) { progress = value }

    var total: Long
        get() = duration
        set(value) { duration = value }
}
