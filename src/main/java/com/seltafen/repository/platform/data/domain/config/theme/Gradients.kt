/*
 * Turns configured colour strings into Android colour ints for the theme. safeParse wraps
 * Color.parseColor so a bad string yields null, and Gradients.parse uses it to keep only the
 * gradients that have two readable colours.
 */
package com.seltafen.repository.platform.data.domain.config.theme

import android.graphics.Color

// A colour like "#FF0000", or null when it does not parse
fun safeParse(color: String): Int? = try {
    Color.parseColor(color)
} catch (e: IllegalArgumentException) {
    null
}

data class GradientColor(val start: Int = Color.TRANSPARENT, val end: Int = Color.TRANSPARENT)

/**
 * The configured colours by name, e.g. "primary".
 */
class Colors(val map: Map<String, Int?>) {
    operator fun get(key: String): Int? = map[key]
}

/**
 * Gradients by section key ("wo", "ml", "healthKit", "water", "measurement", "common" and their
 * "Dark" variants). Each is stored as a two-colour list or a map with "start" and "end", with or
 * without a leading hash.
 */
class Gradients(val map: Map<String, GradientColor>) {
    companion object {
        fun parse(gMap: Map<String, Any?>): Gradients {
            val map = gMap.mapNotNull { (key, value) ->
                val colors = when (value) {
                    is List<*> -> value
                    is Map<*, *> -> listOf(value["start"], value["end"])
                    else -> null
                }?.mapNotNull { (it as? String)?.let { c -> safeParse(if (c.startsWith("#")) c else "#$c") } }
                // Unreadable colours are dropped before indexing, so ["FF0000", "bad", "00FF00"]
                // gives start FF0000 and end 00FF00; colours past the second are ignored and an
                // entry with fewer than two is left out.
                if (colors == null || colors.size < 2) null else key to GradientColor(colors[0], colors[1])
            }.toMap()
            return Gradients(map)
        }
    }
}
