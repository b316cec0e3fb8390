package com.seltafen.fitness.support.utils

import timber.log.Timber

/** Logs a debug line under [tag]. */
fun dump(message: String?, tag: String = "FITNESS") {
    Timber.tag(tag).d(message ?: "null")
}

/** Logs an error line under [tag]. */
fun dumpError(message: String?, tag: String = "FITNESS") {
    Timber.tag(tag).e(message ?: "null")
}

/** Logs this text as a debug line. */
fun String.dump() = dump(this)

/** Logs this text as an error line. */
fun String.dumpError() = dumpError(this)
