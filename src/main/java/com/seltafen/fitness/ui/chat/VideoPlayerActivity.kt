package com.seltafen.fitness.ui.chat

/**
 * Intent and bundle keys for the video player screen; some key names differ from their constant
 * names.
 */
const val KEY_DEFAULT_PLAY = "key_default_play"

const val KEY_PLAYBACK_POSITION = "key_playback_position"

const val KEY_PLAYBACK_STATE = "key_playback_state"

const val VIDEO_URL = "video_url"

const val VIDEO_MEDIA = "video_media"

const val KEY_FORCE_SQUARE = "key_force_square"

const val KEY_FORCE_MUTE = "key_force_mute"

const val LOOP_PLAYBACK = "key_loop_playback"

const val SENDING_PREVIEW = "sending_preview"

const val KEY_YOUTUBE_VIDEO_ID = "key_youtube_video_id"
