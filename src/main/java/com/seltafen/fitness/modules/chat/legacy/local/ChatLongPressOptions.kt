/*
 * Five options, each carrying a fixed string value used instead of its constant name.
 */
package com.seltafen.fitness.modules.chat.legacy.local

enum class ChatLongPressOptions(val value: String) {
    REPLY("reply"),
    REACT("react"),
    UN_REACT("unReact"),
    COPY("copy"),
    REPORT("report")
}
