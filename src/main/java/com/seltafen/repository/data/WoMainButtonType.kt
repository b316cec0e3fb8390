/*
 * Enum of main-button styles; each carries its stored string value.
 */
package com.seltafen.repository.data

enum class WoMainButtonType(val value: String) {
    TILE("tile")
}
