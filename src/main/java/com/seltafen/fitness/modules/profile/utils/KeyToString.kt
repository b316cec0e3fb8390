/*
 * Two entry points onto the extension keyToString lookup, with a default text id of 0.
 */
package com.seltafen.fitness.modules.profile.utils

import android.content.Context
import com.seltafen.fitness.extension.keyToString as textOf

/** The text of [key] as [com.seltafen.fitness.extension.keyToString] gives it; [defaultText] is the app string. */
fun Context.keyToString(key: String, defaultText: Int = 0, vararg args: Any?): String =
    textOf(key, defaultText, *args)

/**
 * Both functions would compile to the same JVM signature, so this one is renamed. A null context
 * returns the key itself.
 */
@JvmName("keyToStringOf")
fun keyToString(context: Context?, key: String, defaultText: Int = 0, vararg args: Any?): String =
    context?.textOf(key, defaultText, *args) ?: key
