/*
 * The looks an explore pill can take, matched from the stored theme string by exact value.
 */
package com.seltafen.repository.data

enum class ExplorePillTheme(val value: String) {
    BORDER("border"),
    BORDER_PRIMARY("border_primary");

    companion object {

        // Unknown or empty themes fall back to the plain border.
        fun from(value: String): ExplorePillTheme {
            return values().firstOrNull { it.value == value } ?: BORDER
        }
    }
}
