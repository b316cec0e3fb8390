/*
 * Stored names of the light, dark and automatic theme choices.
 */
package com.seltafen.repository.platform.data.domain.config.theme

enum class ThemeValues(val value: String) {
    LIGHT("light"),
    DARK("dark"),
    AUTO("auto")
}
