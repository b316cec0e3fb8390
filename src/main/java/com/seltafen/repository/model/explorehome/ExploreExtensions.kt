/*
 * Read-only extension functions over explore schedules, meal schedules and challenges. Text goes
 * through localized with the field's own _locales map, and date gates go through
 * DateHelper.isDateAfter.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.extension.localized
import java.util.Locale

/**
 * A null title gives null without the locale map being consulted.
 */
fun ExploreSchedule.titleLocalized(): String? = title?.localized(title_locales)

fun ExploreSchedule.descLocalized(): String? = description?.localized(description_locales)

// A week's title map holds the default under "title" and translations by language.
fun ExploreSchedule.weekTitleLocalized(weekKey: String): String? =
    week_titles?.get(weekKey)?.let { it[Locale.getDefault().language] ?: it["title"] }

// Restricted and hidden hold the date (yyyyMMdd) from which the program is locked or hidden.
fun ExploreSchedule.isRestricted(): Boolean = DateHelper.isDateAfter(restricted)

fun ExploreSchedule.isHidden(): Boolean = DateHelper.isDateAfter(hidden)

/**
 * A blank fixed_start counts as having no fixed start, just like null.
 */
fun ExploreSchedule.hasFixedStartDate(): Boolean = !fixed_start.isNullOrBlank()

fun ExploreMealSchedule.titleLocalized(): String? = title?.localized(title_locales)

fun ExploreMealSchedule.descLocalized(): String? = description?.localized(description_locales)

/**
 * Passes weekday_align through unchanged; null when the schedule has no value.
 */
fun ExploreMealSchedule.getWeekdayAlignValue(): Int? = weekday_align

fun ExploreChallenge.titleLocalized(): String? = title?.localized(title_locales)

fun ExploreChallenge.descLocalized(): String? = desc?.localized(desc_locales)
