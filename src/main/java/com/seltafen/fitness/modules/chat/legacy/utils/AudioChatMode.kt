/*
 * Two audio chat modes; no behaviour is attached to them here.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

enum class AudioChatMode {
    RECORD_PLAY_SEND,
    DIRECT_AUDIO_PLAY
}
