/*
 * Wraps a fixed string as a function returning it on each call.
 */
package com.seltafen.fitness.modules.chat.legacy.viewmodel

internal class AuthorNameFunction(private val dots: String) : (() -> String) {
    override operator fun invoke(): String {
        return dots
    }
}
