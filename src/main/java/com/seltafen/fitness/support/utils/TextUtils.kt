package com.seltafen.fitness.support.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import com.seltafen.fitness.R
import java.util.Locale

/** Each word starting with a capital and going on in small letters ("hIIT class" gives "Hiit Class"). */
fun String.camelCase(): String =
    split(" ").joinToString(" ") { word ->
        word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

@JvmName("camelCaseOf")
fun camelCase(text: String): String = text.camelCase()

/** The first letters of up to [count] words, in capitals ("Anna Maria Lee", 2 gives "AM"). */
fun String.initials(count: Int): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(count)
        .joinToString("") { it.first().uppercase(Locale.getDefault()) }

fun String.toSpannableString(): SpannableString = SpannableString(this)

/** Seconds as "mm:ss" ("05:07"); a negative count as "00:00". */
fun getMinuteSecond(seconds: Int): String {
    val safe = seconds.coerceAtLeast(0)
    return String.format(Locale.ENGLISH, "%02d:%02d", safe / 60, safe % 60)
}

@JvmName("getMinuteSecondOf")
fun Int.getMinuteSecond(): String = getMinuteSecond(this)

fun Long.getMinuteSecond(): String = getMinuteSecond(this.toInt())

/** Minutes as hours and minutes ("1 hr 30 min", "45 min", "2 hr"). */
fun formatDuration(minutes: Int): String {
    val hours = minutes / 60
    val rest = minutes % 60
    return when {
        hours == 0 -> "$rest min"
        rest == 0 -> "$hours hr"
        else -> "$hours hr $rest min"
    }
}

@JvmName("formatDurationOf")
fun Int.formatDuration(): String = formatDuration(this)

/** Minutes as hours and minutes in the app's words. */
fun getHrMins(context: Context, minutes: Int): String {
    val hours = minutes / 60
    val rest = minutes % 60
    val hr = context.getString(R.string.hr)
    val min = context.getString(R.string.min)
    return when {
        hours == 0 -> "$rest $min"
        rest == 0 -> "$hours $hr"
        else -> "$hours $hr $rest $min"
    }
}

/** The drawable [resId] as the style [themeResId] colours it. */
fun Context.getDrawableWithTheme(resId: Int, themeResId: Int): Drawable? =
    ResourcesCompat.getDrawable(resources, resId, ContextThemeWrapper(this, themeResId).theme)
