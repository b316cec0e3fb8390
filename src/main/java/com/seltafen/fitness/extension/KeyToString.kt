/*
 * Resolves display text with the trainer's wording first, in two forms: a Context extension, and a
 * nullable-context function that delegates to it.
 */
package com.seltafen.fitness.extension

import android.content.Context
import com.seltafen.repository.core.TrainerRepository

/**
 * The text of [key]: the trainer's own wording when the trainer's app config has one for the
 * device language (or for all languages), else the app string [resId], else the app string named
 * [key]. [args] fill the text's placeholders.
 */
fun Context.keyToString(key: String, resId: Int = 0, vararg args: Any?): String {
    val custom = TrainerRepository.trainer?.getString(key)
    if (!custom.isNullOrEmpty()) {
        // If formatting throws, for example because a placeholder and its argument don't match,
        // the custom text is returned unformatted.
        return if (args.isEmpty()) custom else runCatching { String.format(custom, *args) }.getOrDefault(custom)
    }
    val id = if (resId != 0) resId else resources.getIdentifier(key, "string", packageName)
    // When no resource is found either (getIdentifier returns 0), the key itself is the text.
    if (id == 0) return key
    return if (args.isEmpty()) getString(id) else getString(id, *args)
}

/**
 * Both functions compile to the same JVM signature (Context, String, int, Object[]), so this one
 * needs its own JVM name. A null context yields the key.
 */
@JvmName("keyToStringOf")
fun keyToString(context: Context?, key: String, resId: Int = 0, vararg args: Any?): String =
    context?.keyToString(key, resId, *args) ?: key
