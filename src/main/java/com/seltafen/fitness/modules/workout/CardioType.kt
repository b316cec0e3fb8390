/*
 * The two cardio kinds, each paired with its lowercase string key.
 */
package com.seltafen.fitness.modules.workout

enum class CardioType(val value: String) {
    HIIT("hiit"),
    LISS("liss")
}
