/*
 * Lists the kinds of media that map to distinct storage folders.
 */
package com.seltafen.fitness.support.utils

enum class UploadFileSource {
    CHAT, CHAT_ATTACHMENT, CHAT_VIDEO, CHECK_IN, PROFILE, CHAT_AUDIO, FOOD;
}
