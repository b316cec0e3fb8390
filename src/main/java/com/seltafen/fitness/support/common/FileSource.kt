/*
 * Enumerates the four places a file can come from or belong to.
 */
package com.seltafen.fitness.support.common

enum class FileSource {
    CHECK_IN,
    CHAT,
    PROFILE,
    FOOD
}
