/*
 * Cell for one timed step of a live cardio workout, with the title shown for it and the sentence
 * spoken when it starts. The step type selects a localized phase name, and the speech adds the
 * step's duration in words.
 */
package com.seltafen.fitness.ui.workout

import android.content.Context
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.CardioWorkout
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.duration

/**
 * One timed step of a live cardio workout: a phase of a HIIT round (rotationCount counts the
 * rounds from 0), or the whole of a LISS workout, which has no step and ends with the session.
 */
class CardioCell(
    val workout: Workout,
    val rotationCount: Int,
    val cardioWorkout: CardioWorkout?,
    val type: String,
    val showEndWorkout: Boolean = false
) : Cell {

    /**
     * A type that matches no HIIT phase falls back to the workout's localized name, or to an empty
     * string when there is none.
     */
    fun title(context: Context): String = when (type) {
        CardioHIITType.WARM_UP.value -> context.getString(R.string.warmup)
        CardioHIITType.HIGH_INTENSITY.value -> context.getString(R.string.highIntensity)
        CardioHIITType.STEADY_STATE.value -> context.getString(R.string.steadyState)
        CardioHIITType.COOL_DOWN.value -> context.getString(R.string.cooldown)
        else -> workout.nameLocalized.orEmpty()
    }
}

fun title(cell: CardioCell, context: Context) = cell.title(context)

/** What is spoken as a step starts, e.g. "High intensity, 30 seconds". */
fun buildSpeech(cell: CardioCell, context: Context): String {
    // Without a cardio workout, or when its duration is null, only the title is spoken.
    val seconds = cell.cardioWorkout?.duration() ?: return cell.title(context)
    return "${cell.title(context)}, ${formatSpeechDuration(seconds)}"
}

/**
 * Turns seconds into English minute and second words: 90 gives "1 minute 30 seconds", 120 gives "2
 * minutes", 61 gives "1 minute 1 second" and 0 gives "0 seconds".
 */
fun formatSpeechDuration(seconds: Int): String {
    val minutes = seconds / 60
    val rest = seconds % 60
    val parts = ArrayList<String>()
    if (minutes > 0) parts.add(if (minutes == 1) "1 minute" else "$minutes minutes")
    // Seconds are dropped when zero unless there are no minutes, so a duration is never spoken as
    // nothing.
    if (rest > 0 || minutes == 0) parts.add(if (rest == 1) "1 second" else "$rest seconds")
    return parts.joinToString(" ")
}
