/*
 * Time formatting for workout clocks, built from a count of seconds or from a string holding
 * minutes and seconds.
 */
package com.seltafen.fitness.ui.workout

import java.util.Locale

/**
 * Seconds as a clock: 75 gives "1:15", 3725 gives "1:02:05"; a negative count shows as 0:00.
 */
fun formatMinutesOfExercise(seconds: Int): String {
    val total = maxOf(0, seconds)
    val hours = total / 3600
    // For 3725 seconds, 3725 / 3600 gives 1 hour, 125 / 60 gives 2 minutes, and 5 seconds remain.
    val minutes = total % 3600 / 60
    val secs = total % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
    else String.format(Locale.US, "%d:%02d", minutes, secs)
}

/**
 * Without this name, the extension and the top-level function would compile to the same JVM
 * signature.
 */
@JvmName("formatSecondsOfExercise")
fun Int.formatMinutesOfExercise(): String = formatMinutesOfExercise(this)

/**
 * A rest joined as "minutes - seconds" (the order LiveWorkoutViewModel reads it in) becomes a
 * clock, so "1 - 30" reads "1:30".
 */
fun String.formatMinutesOfExercise(): String =
    Regex("\\d+").findAll(this).map { it.value.toInt() }.toList()
        .let { formatMinutesOfExercise(it.getOrElse(0) { 0 } * 60 + it.getOrElse(1) { 0 }) }
