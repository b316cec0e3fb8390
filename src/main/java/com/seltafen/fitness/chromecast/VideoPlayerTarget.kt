/*
 * Plain enum with no data, each value naming one playback destination.
 */
package com.seltafen.fitness.chromecast

/**
 * Where the workout video plays: on this device, on a Chromecast, on a desktop through a remote
 * playback session, or in Web Video Cast.
 */
enum class VideoPlayerTarget {
    LOCAL,
    CHROMECAST,
    RD_PLAYER,
    WEB_VIDEO_CAST
}
