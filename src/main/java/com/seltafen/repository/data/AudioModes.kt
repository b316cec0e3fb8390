/*
 * Enumerates the audio modes, each paired with its lowercase string value.
 */
package com.seltafen.repository.data

enum class AudioModes(val value: String) {
    DUCKED("ducked"), MIX("mix"), ONLY("only")

}
