/*
 * The kinds of content an item can carry, with OTHER for anything else.
 */
package com.seltafen.fitness.support.common

enum class ContentType {
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
    OTHER
}
