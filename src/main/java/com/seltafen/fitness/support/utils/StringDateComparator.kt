package com.seltafen.fitness.support.utils

import java.text.SimpleDateFormat

/** Orders date strings of [format] by date, oldest first; unreadable ones come first. */
class StringDateComparator(private val format: SimpleDateFormat) : Comparator<String> {
    override fun compare(first: String, second: String): Int =
        compareValues(runCatching { format.parse(first) }.getOrNull(), runCatching { format.parse(second) }.getOrNull())
}
