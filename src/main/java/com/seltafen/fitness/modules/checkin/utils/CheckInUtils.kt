/*
 * Builds the data behind the check-in feature: photo and measurement lists from stored check-ins,
 * plan week labels, the check-in card to show (check in now, overdue or next due), compressed
 * copies of progress photos, and the map saved for a new check-in. getCheckInCard drives the
 * scheduling path. It resolves a reminder config and a recurrence mode, asks
 * getPreviousNextCheckinDate for the previous, current and next due dates, and passes one of them
 * to getNextCheckInCard to build the card. Check-in settings are read through private getters that
 * try the user's overrides first, then the trainer's config, and for some the plan. The object
 * keeps no state of its own beyond the injected Application and preferences.
 */
package com.seltafen.fitness.modules.checkin.utils

import android.app.Application
import android.net.Uri
import android.os.Environment

import com.seltafen.fitness.modules.checkin.models.MeasurementModel
import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.reminder.ReminderManager
import com.seltafen.fitness.support.common.ProgressImageType
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.addDays
import com.seltafen.fitness.support.helper.nextMonth
import com.seltafen.fitness.support.helper.startCalendar
import com.seltafen.fitness.support.helper.subtractDays
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.support.helper.weekDay
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.MeasurementWrap
import com.seltafen.repository.components.RecurrenceMode
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.CheckIn
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.platform.data.domain.checkin.CheckInPurpose
import com.seltafen.repository.platform.data.domain.checkin.FDCheckIn
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInPhotos
import com.seltafen.repository.platform.data.domain.reminders.FDReminderConfig
import com.seltafen.repository.platform.data.domain.reminders.ModeKey
import com.seltafen.repository.platform.data.domain.reminders.ReminderType
import com.seltafen.repository.prefs.AppPreference

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.EnumMap

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A Koin singleton, so callers need no instance; both injected values resolve lazily on first
 * access.
 */
object CheckInUtils : KoinComponent {
    /**
     * Supplies string and plural resources and the external pictures directory. Inside
     * getCheckInCard the app parameter shadows this field, so the CheckInUtils.app references
     * there deliberately reach the injected one.
     */
    val app: Application by inject()
    /**
     * Read only for the reminder tag modes that getCheckInCard matches against the reminder
     * config's mode id.
     */
    val appPrefs: AppPreference by inject()

    /**
     * Pure delegation; a null map is passed through unchanged to MeasurementUnitUtils.
     */
    fun getMeasurements(measurement: Map<String, Double>?): List<MeasurementModel> {
        return MeasurementUnitUtils.getMeasurementForCheckinList(measurement)
    }

    fun getMeasurementsWrap(measurement: Map<String, Double>?): List<MeasurementWrap> {
        return MeasurementUnitUtils.getMeasurableWrapFromObject(measurement)
    }

    fun getPhotos(date: String?, photos: FDCheckInPhotos?): List<PhotoModel> {
        val photoList = ArrayList<PhotoModel>()
        // A null photos record yields an empty list, never null.
        if (photos == null) {
            return photoList
        }

        // With no current user or no pose config every priority is null. sortedBy ranks null
        // before any value and is stable, so unconfigured poses come first in their map order.
        val posesMap = UserRepository.getCurrentUser()?.getPosesConfig()

        // Each pose entry becomes one model. A missing aspect defaults to 2.0, a pose without its
        // own identifier uses the record's, and only an explicit completed == false marks it
        // missing; a null completed does not.
        photos.poseMap?.forEach {
            photoList.add(
                PhotoModel(
                    date = date,
                    aspect = photos.aspect?.toFloat() ?: 2.0f,
                    identifier = it.value.identifier ?: photos.identifier,
                    isMissing = it.value.completed == false,
                    poseTag = it.key,
                    poseData = it.value
                )
            )
        }
        // ordered as configured in the user's pose settings
        return photoList.sortedBy { posesMap?.get(it.poseTag)?.priority }
    }

    /**
     * Returns the day-1 label or the week title plus a week number. For targets after the start
     * the number is (days / 7) + 1: 1 to 6 days gives week 1, 7 to 13 gives week 2, and 14 gives
     * week 3.
     */
    fun getWeekNumber(planStartDate: String?, targetDate: String?): String? {

        // A target of eight zeros is matched before any parsing and labelled day 1, the same tag
        // getCheckInCard issues when the plan is inactive and nothing is logged.
        if (targetDate == "00000000")
            return "${app.getString(R.string.dayTitle)} 1"
        if (planStartDate != null && targetDate != null) {
            try {
                val start = DateHelper.parse("yyyyMMdd", planStartDate)
                val end = DateHelper.parse("yyyyMMdd", targetDate)

                // A target on or before the start date counts as day 1, so a zero or negative
                // difference never reaches the week arithmetic.
                if (start.time == end.time || start.time > end.time) {
                    return "${app.getString(R.string.dayTitle)} 1"
                }

                // abs guards against the helper's sign convention. Worked numbers: diff 7 gives
                // ceil(1.0) = 1, and since 7 % 7 == 0 it becomes 2; diff 8 gives ceil(1.14) = 2
                // with no bump; both read week 2.
                val diff = abs(DateHelper.getDaysDifference(targetDate, planStartDate, "yyyyMMdd"))
                var weeks = ceil(diff.toDouble() / 7).toInt()
                if (weeks > 0 && diff % 7 == 0) {
                    weeks += 1
                }
                if (weeks > 0) {
                    return "${app.getString(R.string.weekTitle)} $weeks"
                }
            } catch (e: Exception) {
                // unparsable dates fall back to day 1
            }
            // Reached when parsing throws or the week count is not positive, so a bad date still
            // yields a label.
            return "${app.getString(R.string.dayTitle)} 1"
        }
        // null only when either date is missing, which lets callers hide the label.
        return null
    }

    //fixme duplicated code
    fun getCheckInCard(
        app: Application,
        activePlanData: Plan?,
        lastCheckIn: FDCheckIn?
    ): CheckInCard? {
        // An expired plan shows no card. An inactive or not-yet-purchased plan shows a
        // check-in-now card only while the user has never checked in, and nothing afterwards.
        val state = UserRepository.getCurrentUser()?.planState()
        if (state == PlanState.Expired) return null
        if (state == PlanState.Inactive || state == PlanState.ShouldPurchase) {
            if (lastCheckIn == null) {
                return CheckInCard(
                    CheckInState.CHECK_IN_NOW,
                    "00000000",
                    CheckInUtils.app.getString(R.string.checkInNow),
                    CheckInUtils.app.getString(R.string.empty_text),
                    "",
                    true
                )
            }
            return null
        }
        // Without an active plan, or without a start or end date on it, no due dates can be
        // computed, so no card is shown.
        activePlanData ?: return null
        val checkInId = todayId()
        val startDate = activePlanData.startDate ?: return null
        val endDate = activePlanData.planEndDate() ?: return null
        // Uses the stored check-in reminder when present. Otherwise it builds one from the trainer
        // or user preferred day, and any_day becomes true when no specific day is set, which skips
        // scheduling further down.
        val reminderConfig = (ReminderManager.state?.getReminderConfig(ReminderType.CheckIn)
            ?: preferredDay().let { preferredDay ->
                FDReminderConfig(
                    mode = "-",
                    day_of_week = preferredDay,
                    any_day = preferredDay.isNullOrEmpty()
                )
            })
        val modeId = reminderConfig.mode
        // A reminder tag mode whose id matches the config's mode wins. The synthesized config's
        // "-" mode only matches a tag with that id, so it normally falls to the frequency branch.
        val recurrenceMode = appPrefs.getTagsReminders()?.getReminderTag()?.checkInTag?.modes?.find {
            it.id == modeId
        } ?: (getCheckinFrequency()?.toDouble() ?: 7.0)
            .let {
                when {
                    // Frequency in days maps to a unit: 3 gives every 3 days, 0 or negative is
                    // raised to 1 day, 30 or 60 gives 1 or 2 months, 14 gives 2 weeks, and 10
                    // gives 10/7 weeks, which the scheduler truncates to 1. A missing frequency is
                    // treated as 7, one week.
                    it < 7 -> RecurrenceMode("", "", null, "day", maxOf(1.0, it))
                    it % 30 == 0.0 -> RecurrenceMode("", "", null, "month", it / 30)
                    else -> RecurrenceMode("", "", null, "week", it / 7)
                }
            }
        // previousEntryDue is always set; currentEntryDue and nextEntryDue are null when clamping
        // to the plan end makes them equal to their neighbour.
        val (previousEntryDue, currentEntryDue, nextEntryDue) = getPreviousNextCheckinDate(
            checkInConfig = reminderConfig,
            recurrenceMode = recurrenceMode,
            startDateInString = startDate,
            endDateInString = endDate
        )
        val lastCheckInTag = lastCheckIn?.tag
        val lastCheckInDate = lastCheckIn?.date
        // In any-day mode no schedule applies: the card only depends on whether the last check-in
        // happened today.
        val areEqual = reminderConfig.any_day == true
        var checkInLabel = app.getString(R.string.checkInNow)
        if (lastCheckInTag != null && lastCheckInDate != null) {
            val checkInTag = DateHelper.getDate(lastCheckInTag, "yyyyMMdd")
            val checkInDate = DateHelper.getDate(lastCheckInDate, "yyyyMMdd")
            if (areEqual) {
                // Both values are yyyyMMdd ids, so plain string equality means the check-in was
                // logged today; the card then shows the done text with the CTA hidden.
                if (lastCheckInDate == checkInId) {
                    val disabledText =
                        app.keyToString("checkInDone", R.string.checkInDone).getDisabledText(app)
                    return CheckInCard(
                        CheckInState.NEXT_ENTRY_DUE,
                        checkInId,
                        "",
                        disabledText,
                        "",
                        false
                    )
                }
                return CheckInCard(
                    CheckInState.CHECK_IN_NOW,
                    checkInId,
                    checkInLabel,
                    statusValue = "",
                    tag = "",
                    isCTAVisible = true,
                )
            }
            // The later of the check-in's tag and its actual date decides which due date it
            // satisfied, so a late check-in tagged for an earlier slot still counts as covering
            // that slot.
            val dateMax = maxOf(checkInTag, checkInDate)
            // When the current due date is still open and falls today, the check-in-now card is
            // returned before any overdue or upcoming card.
            if (currentEntryDue != null && dateMax < currentEntryDue) {
                val nextCheckInCard = getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )
                if (nextCheckInCard?.status == CheckInState.CHECK_IN_NOW) return nextCheckInCard
            }
            // onlyActive = true yields a card only for today or an overdue date within the allowed
            // window, so an overdue current slot is shown ahead of the older previous slot.
            if (currentEntryDue != null && dateMax < currentEntryDue && getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    true,
                    lastCheckInDate
                ) != null
            ) return getNextCheckInCard(
                currentEntryDue,
                activePlanData,
                true,
                lastCheckInDate
            )
            // Order matters. An unfilled previous slot still within the overdue window comes
            // first, then the open current slot as an upcoming card, then the next slot. If all of
            // these are exhausted, no card is shown.
            return when {
                dateMax < previousEntryDue && getNextCheckInCard(
                    previousEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                ) != null -> getNextCheckInCard(
                    previousEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                currentEntryDue != null && dateMax < currentEntryDue -> getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                nextEntryDue != null -> getNextCheckInCard(
                    nextEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                else -> null
            }
        }
        // No usable last check-in. yyyyMMdd ids compare correctly as strings, so before the plan
        // starts the card targets the start date; otherwise it targets the previous due date.
        val dueDate = if (checkInId < startDate) startDate else DateHelper.getDayId(previousEntryDue.time)
        // Both branches leave the label as check-in now, so any-day and scheduled modes produce
        // the same card here.
        if (!areEqual) {
            checkInLabel = app.getString(R.string.checkInNow)
        }
        val status = app.getString(R.string.empty_text)

        return CheckInCard(
            CheckInState.CHECK_IN_NOW,
            checkInId = dueDate,
            eventDateText = checkInLabel,
            statusValue = status,
            tag = "",
            isCTAVisible = true
        )
    }

    //fixme duplicated code
    fun getCheckInCard(
        app: Application,
        activePlanData: Plan?,
        lastCheckIn: CheckIn?
    ): CheckInCard? {
        // Same flow as the FDCheckIn overload, reading the tag and date from a CheckIn; the two
        // must change together to keep cards consistent across both record types.
        val state = UserRepository.getCurrentUser()?.planState()
        if (state == PlanState.Expired) return null
        if (state == PlanState.Inactive || state == PlanState.ShouldPurchase) {
            if (lastCheckIn == null) {
                return CheckInCard(
                    CheckInState.CHECK_IN_NOW,
                    "00000000",
                    CheckInUtils.app.getString(R.string.checkInNow),
                    app.getString(R.string.empty_text),
                    "",
                    true
                )
            }
            return null
        }
        activePlanData ?: return null
        val checkInId = todayId()
        val startDate = activePlanData.startDate ?: return null
        val endDate = activePlanData.planEndDate() ?: return null
        // Same reminder fallback as the other overload: the preferred day drives day_of_week, and
        // its absence turns on any_day.
        val reminderConfig = (ReminderManager.state?.getReminderConfig(ReminderType.CheckIn)
            ?: preferredDay().let { preferredDay ->
                FDReminderConfig(
                    mode = "-",
                    day_of_week = preferredDay,
                    any_day = preferredDay.isNullOrEmpty()
                )
            })
        val modeId = reminderConfig.mode
        val recurrenceMode = appPrefs.getTagsReminders()?.getReminderTag()?.checkInTag?.modes?.find {
            it.id == modeId
        } ?: (getCheckinFrequency()?.toDouble() ?: 7.0)
            .let {
                when {
                    it < 7 -> RecurrenceMode("", "", null, "day", maxOf(1.0, it))
                    it % 30 == 0.0 -> RecurrenceMode("", "", null, "month", it / 30)
                    else -> RecurrenceMode("", "", null, "week", it / 7)
                }
            }
        // The due dates come from the shared scheduler, so both overloads agree for the same plan
        // and settings.
        val (previousEntryDue, currentEntryDue, nextEntryDue) = getPreviousNextCheckinDate(
            checkInConfig = reminderConfig,
            recurrenceMode = recurrenceMode,
            startDateInString = startDate,
            endDateInString = endDate
        )
        val lastCheckInTag = lastCheckIn?.tag
        val lastCheckInDate = lastCheckIn?.date
        val areEqual = reminderConfig.any_day == true
        var checkInLabel = app.getString(R.string.checkInNow)
        if (lastCheckInTag != null && lastCheckInDate != null) {
            val checkInTag = DateHelper.getDate(lastCheckInTag, "yyyyMMdd")
            val checkInDate = DateHelper.getDate(lastCheckInDate, "yyyyMMdd")
            if (areEqual) {
                if (lastCheckInDate == checkInId) {
                    val disabledText =
                        app.keyToString("checkInDone", R.string.checkInDone).getDisabledText(app)
                    return CheckInCard(
                        CheckInState.NEXT_ENTRY_DUE,
                        checkInId,
                        "",
                        disabledText,
                        "",
                        false
                    )
                }
                return CheckInCard(
                    CheckInState.CHECK_IN_NOW,
                    checkInId,
                    checkInLabel,
                    statusValue = "",
                    tag = "",
                    isCTAVisible = true,
                )
            }
            val dateMax = maxOf(checkInTag, checkInDate)
            // As in the other overload, a current slot falling today short-circuits the overdue
            // and upcoming checks.
            if (currentEntryDue != null && dateMax < currentEntryDue) {
                val nextCheckInCard = getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )
                if (nextCheckInCard?.status == CheckInState.CHECK_IN_NOW) return nextCheckInCard
            }
            if (currentEntryDue != null && dateMax < currentEntryDue && getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    true,
                    lastCheckInDate
                ) != null
            ) return getNextCheckInCard(
                currentEntryDue,
                activePlanData,
                true,
                lastCheckInDate
            )
            return when {
                dateMax < previousEntryDue && getNextCheckInCard(
                    previousEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                ) != null -> getNextCheckInCard(
                    previousEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                currentEntryDue != null && dateMax < currentEntryDue -> getNextCheckInCard(
                    currentEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                nextEntryDue != null -> getNextCheckInCard(
                    nextEntryDue,
                    activePlanData,
                    false,
                    lastCheckInDate
                )

                else -> null
            }
        }
        // yyyyMMdd ids sort as strings, so a plan starting in the future targets its start date
        // instead of a past slot.
        val dueDate = if (checkInId < startDate) startDate else DateHelper.getDayId(previousEntryDue.time)
        if (!areEqual) {
            checkInLabel = app.getString(R.string.checkInNow)
        }
        val status = app.getString(R.string.empty_text)

        return CheckInCard(
            CheckInState.CHECK_IN_NOW,
            checkInId = dueDate,
            eventDateText = checkInLabel,
            statusValue = status,
            tag = "",
            isCTAVisible = true
        )
    }

    /**
     * Turns one due date into a card: check in now when it is today, overdue when past and within
     * the overdue count, upcoming when in the future (unless onlyActive), and null when it is too
     * far past or when onlyActive rejects a future date.
     */
    private fun getNextCheckInCard(
        tagDate: Date,
        activePlanData: Plan?,
        onlyActive: Boolean,
        lastCheckInDate: String?
    ): CheckInCard? {
        activePlanData ?: return null
        // Missing overdue or due counts become 0. A 0 overdue count drops any past date, and a 0
        // due count hides the upcoming CTA for every future date.
        val overdue = getCheckinOverdueCount(activePlanData) ?: 0
        val checkInDueCount = getCheckinDueCount(activePlanData) ?: 0
        val checkInLabel = app.getString(R.string.checkInNow)
        val today = todayId()
        val todayDate = DateHelper.getDate(today, "yyyyMMdd")
        val checkInDate = DateHelper.getDayId(tagDate.time)
        // Compares day ids, so any time of day on the due date still yields the check-in-now card.
        if (today == checkInDate) {
            return CheckInCard(
                CheckInState.CHECK_IN_NOW,
                checkInDate,
                checkInLabel,
                statusValue = app.getString(R.string.empty_text),
                tag = "",
                isCTAVisible = true
            )
        }

        return when {
            // Worked numbers: with an overdue count of 3, a slot due 2 days ago gives
            // CURRENT_OVERDUE with tag "2", while one due 5 days ago gives null and lets the
            // caller try another slot.
            todayDate > tagDate -> {
                val daysDiff = DateHelper.getDaysDifference(todayDate, tagDate)
                if (daysDiff > overdue) {
                    return null
                }
                CheckInCard(
                    CheckInState.CURRENT_OVERDUE,
                    checkInDate,
                    checkInLabel,
                    app.resources.getQuantityString(R.plurals.overdue_by_text, daysDiff)
                        .getOverDueText(app),
                    daysDiff.toString(),
                    true
                )
            }
            else -> {
                // onlyActive callers only want today or overdue cards, so a future slot yields
                // null for them.
                if (!onlyActive) {
                    val daysDiff =
                        DateHelper.getDaysDifference(tagDate, todayDate)
                    // Worked numbers: with a due count of 2 and the slot 2 days away, the CTA
                    // shows unless the last check-in was made today, in which case the label is
                    // blanked as well.
                    val about2Text = today == lastCheckInDate
                    val cta = daysDiff <= checkInDueCount && !about2Text
                    CheckInCard(
                        CheckInState.NEXT_ENTRY_DUE,
                        checkInDate,
                        if (cta) checkInLabel else "",
                        app.resources.getQuantityString(R.plurals.due_in_text, daysDiff)
                            .getDueInText(app),
                        daysDiff.toString(),
                        cta
                    )
                } else null
            }
        }
    }

    /**
     * Walks the plan's schedule from the day before startDate in steps set by recurrenceMode. It
     * stops at the first occurrence on or after the later of start and today, and clamps every
     * date to the plan end. The triple is (last occurrence before that one, that one, the one
     * after).
     */
    fun getPreviousNextCheckinDate(
        checkInConfig: FDReminderConfig,
        recurrenceMode: RecurrenceMode,
        startDateInString: String,
        endDateInString: String
    ): Triple<Date, Date?, Date?> {
        val startDate = DateHelper.getDate(startDateInString, "yyyyMMdd")
        val endDate = DateHelper.getDate(endDateInString, "yyyyMMdd")
        // The walk targets today or the plan start, whichever is later, so a future plan is
        // scheduled from its start.
        val today = startCalendar(System.currentTimeMillis()).time
        var currentActiveDate = maxOf(startDate, today)

        val (previousActive, activeDate, nextActiveDate) = when (ModeKey.fromModeName(recurrenceMode.type)) {

            ModeKey.DAY -> {
                // Worked numbers for days with step 3, today = start + 4: the walk goes start - 1,
                // start + 2, start + 5. Current is start + 5, previous start + 2, next start + 8,
                // each clamped to the end.
                var hold = startDate.subtractDays(1)
                val step = recurrenceMode.unit.toInt()
                var temp: Date
                do {
                    temp = hold
                    // The do-while runs at least once, so temp always holds the occurrence just
                    // before the one that reaches the target.
                    hold = hold.addDays(step)
                } while (hold < currentActiveDate)
                currentActiveDate = hold

                val active = minOf(endDate, currentActiveDate)

                // The previous date is never earlier than the start, even when the first step
                // already reaches the target, and never later than the clamped current date.
                val previous = minOf(active, maxOf(startDate, temp))

                val nextToNext = minOf(endDate, currentActiveDate.addDays(step))

                Triple(previous, active, nextToNext)
            }

            ModeKey.WEEK -> {
                var hold = startDate.subtractDays(1)
                val weekDay = hold.weekDay()
                val step = recurrenceMode.unit.toInt()

                // A non-blank day_of_week switches to the config's parsed weekday; otherwise the
                // schedule keeps the weekday of the day before the start.
                val requiredDay = checkInConfig.day_of_week?.takeIf { it.isNotBlank() }
                    ?.let {
                        checkInConfig.dayOfWeek()
                    } ?: weekDay


                var temp: Date

                // Moves back (weekDay - requiredDay) mod 7 days, landing on the required weekday
                // on or before start - 1. With weekDay 2 and required 5 it subtracts 9 - 5 = 4
                // days, so the first weekly step lands within the first seven days from start.
                val daysToAdd = if (weekDay < requiredDay) weekDay + 7 else weekDay

                hold = hold.subtractDays(daysToAdd - requiredDay)

                do {
                    temp = hold
                    // Each pass advances whole weeks, step times 7 days, so a unit of 2 checks in
                    // every other week on the same weekday.
                    hold = hold.addDays(step * 7)
                } while (hold < currentActiveDate)
                currentActiveDate = hold

                val active = minOf(endDate, currentActiveDate)

                val previous = minOf(active, maxOf(startDate, temp))

                val nextToNext = minOf(endDate, currentActiveDate.addDays(step * 7))
                Triple(previous, active, nextToNext)
            }

            else ->// Monthly case
            {
                var hold = startDate.subtractDays(1)
                // Every unit months; a unit below 1 still steps one month.
                val step = maxOf(1, recurrenceMode.unit.toInt())

                // A day_of_month outside 1..31 is replaced by 1; a missing one stays null and is
                // passed to nextMonth as is.
                val dayOfMonthToAdd =
                    checkInConfig.day_of_month?.let { if (it in 1..31) it else 1 }

                var temp: Date
                do {
                    temp = hold
                    repeat(step) { hold = hold.nextMonth(dayOfMonthToAdd) }
                } while (hold < currentActiveDate)
                currentActiveDate = hold

                val active = minOf(endDate, currentActiveDate)

                val previous = minOf(active, maxOf(startDate, temp))

                // The next date is one more step of months past the current one, then clamped to
                // the plan end like the others.
                var next = currentActiveDate
                repeat(step) { next = next.nextMonth(dayOfMonthToAdd) }
                val nextToNext = minOf(endDate, next)
                Triple(previous, active, nextToNext)
            }
        }

        // When clamping to the end date makes neighbours equal, the duplicates become null. Near
        // the plan end, previous, current and next can all be the end date, leaving only previous.
        return Triple(
            previousActive,
            if (activeDate == previousActive) null else activeDate,
            if (activeDate == nextActiveDate) null else nextActiveDate
        )
    }

    /**
     * @param dateFormat Default Value dd MMM yyyy but If you want your custom date format than you can change.
     */
    fun getDisplayDaysDifference(
        endData: String?,
        startDate: String?,
        dateFormat: String = "dd MMM yyyy",
    ): Int {
        // Worked numbers: "01 Jan 2024" to "03 Jan 2024" gives 172800000 ms / 86400000 = 2.
        // Rounding absorbs a 23- or 25-hour day from clock changes. A null on either side gives 0,
        // and a parse failure propagates to the caller.
        return endData?.let { end ->
            startDate?.let { start ->
                val startTime = DateHelper.parse(dateFormat, start).time
                val endTime = DateHelper.parse(dateFormat, end).time
                (endTime - startTime).let { (it / (86400000.0)).roundToInt() }
            }
        } ?: 0
    }

    fun getLocalFilePath(fileName: String): String {
        // Files go under the app's external pictures directory in a checkIn folder, created on
        // demand; mkdirs is harmless when it already exists. Only the path is returned; no file is
        // created here.
        val directory = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath +
                File.separator + "checkIn"
        File(directory).mkdirs()
        return File(directory, fileName).absolutePath
    }

    fun getCompressedImageMap(
        identifier: String,
        imageHashMap: HashMap<String, String>
    ): HashMap<String, String> {
        val compressedImageHashMap = HashMap<String, String>()
        // Each entry is compressed to at most 1920 px high at quality 80, in the format derived
        // from the source file's MIME type. Null values are skipped, and the result maps the same
        // key to the compressed file's path.
        for (key in imageHashMap.keys) {
            val url = imageHashMap[key] ?: continue
            // Names combine the key and identifier, so repeating a key with the same identifier
            // targets the same output path.
            val fileName = "${key}_${identifier}"

            val compressedImage = ImageCompressionUtil.compressImage(
                imageFile = File(url),
                mimeType = Uri.fromFile(File(url)).let { FileUtils.getBitmapCompressFormat(FileUtils.getMimeType(it)) },
                maxHeight = 1920f,
                quality = 80,
                destinationPath = getLocalFilePath(fileName)
            )

            compressedImageHashMap[key] = compressedImage.file.absolutePath
        }
        return compressedImageHashMap
    }

    /**
     * Same compression as the String-keyed overload; the declared IOException is for Java callers,
     * since Kotlin does not enforce it.
     */
    @Throws(IOException::class)
    fun getCompressedImageMap(
        identifier: String,
        imageHashMap: EnumMap<ProgressImageType, String>
    ): EnumMap<ProgressImageType, String> {
        val compressedImageHashMap = EnumMap<ProgressImageType, String>(ProgressImageType::class.java)
        for (key in imageHashMap.keys) {
            val url = imageHashMap[key] ?: continue
            // firestoreKey, not the enum name, forms the file name, matching the keys used
            // elsewhere for that pose.
            val fileName = "${key.firestoreKey}_${identifier}"

            val compressedImage = ImageCompressionUtil.compressImage(
                imageFile = File(url),
                mimeType = Uri.fromFile(File(url)).let { FileUtils.getBitmapCompressFormat(FileUtils.getMimeType(it)) },
                maxHeight = 1920f,
                quality = 80,
                destinationPath = getLocalFilePath(fileName)
            )

            compressedImageHashMap[key] = compressedImage.file.absolutePath
        }
        return compressedImageHashMap
    }


    /**
     * Builds the map stored for a new check-in: today's date, the target tag, photos, notify flag,
     * purpose, the no_questions flag and answers. Measurements are added only when non-empty, so
     * an empty map leaves the key out.
     */
    fun createCheckInMap(
        targetTag: String,
        poseUriMap: Map<String, String?>?,
        identifier: String,
        measurementMap: Map<String, Double>,
        checkInAnswers: List<QuestionCell>? = null
    ): HashMap<String, Any> {
        val config = ReminderManager.state?.getReminderConfig(ReminderType.CheckIn)

        val photoMap: HashMap<String, Any> = hashMapOf()
        // Blank or null paths are dropped before the non-null assertion, so each remaining pose is
        // encoded from an existing path string with completed false until the upload finishes.
        poseUriMap?.filter { !it.value.isNullOrBlank() }?.forEach {
            photoMap[it.key] = hashMapOf(
                "identifier" to identifier,
                "completed" to false,
                "image_data" to ImageCompressionUtil.encode(Uri.fromFile(File(it.value!!)))
            )
        }
        // aspect and identifier sit beside the pose entries in the same map and are added only
        // when at least one pose was kept; otherwise photos is an empty map.
        if (photoMap.keys.size > 0) {
            photoMap["aspect"] = 0.6666667f
            photoMap["identifier"] = identifier
        }
        val data: HashMap<String, Any> = hashMapOf(
            "date" to DateHelper.getCurrentDate("yyyyMMdd"),
        )
        if (measurementMap.keys.isNotEmpty()) {
            data["measurements"] = measurementMap
        }
        data["tag"] = targetTag
        data["photos"] = photoMap
        data["notify_trainer"] = shouldNotifyTrainer()
        // The all-zero tag is always stored as onboarding, whatever the reminder says; otherwise
        // any-day mode decides between any-day and scheduled purposes.
        data["purpose"] = when {
            targetTag == "00000000" -> CheckInPurpose.Onboarding.key
            config?.any_day == true -> CheckInPurpose.AnyDay.key
            else -> CheckInPurpose.Scheduled.key
        }
        // true unless the reminder explicitly sets no_questions to false, so a missing reminder
        // also records no questions.
        data["no_questions"] = config?.no_questions != false
        val answerMap = HashMap<String, Any>()
        checkInAnswers?.forEach {
            // BMR answers store the matching option objects instead of the raw answer texts;
            // options not chosen are dropped. Other types store the answers as given.
            it.answer?.let { answer ->
                if (it.question.type == QuestionType.BMR.value) {
                    it.options?.filter { option -> option.optionBmr?.text in answer.answers }
                        ?.mapNotNull { bmrOption -> bmrOption.optionBmr }
                        ?.let { options ->
                            answerMap[answer.qId] = options
                        }
                } else answerMap[answer.qId] = answer.answers
            }
        }

        data["answers"] = answerMap

        return data
    }

    /**
     * Variant for the three fixed poses, stored under front, back and side keys. Unlike the other
     * overload, answers are stored raw, with no BMR handling.
     */
    fun createCheckInMap(
        targetTag: String,
        imageHashMap: EnumMap<ProgressImageType, String>?,
        identifier: String,
        measurementMap: Map<String, Double>,
        checkInAnswers: List<QuestionCell>? = null
    ): HashMap<String, Any> {
        val config = ReminderManager.state?.getReminderConfig(ReminderType.CheckIn)

        val photoMap: HashMap<String, Any> = hashMapOf()
        // A missing pose in the EnumMap simply leaves its key out of photos.
        imageHashMap?.get(ProgressImageType.FRONT)?.let {
            photoMap["front"] = hashMapOf(
                "identifier" to identifier,
                "completed" to false,
                "image_data" to ImageCompressionUtil.encode(Uri.fromFile(File(it)))
            )
        }
        imageHashMap?.get(ProgressImageType.BACK)?.let {
            photoMap["back"] = hashMapOf(
                "identifier" to identifier,
                "completed" to false,
                "image_data" to ImageCompressionUtil.encode(Uri.fromFile(File(it)))
            )
        }
        imageHashMap?.get(ProgressImageType.SIDE)?.let {
            photoMap["side"] = hashMapOf(
                "identifier" to identifier,
                "completed" to false,
                "image_data" to ImageCompressionUtil.encode(Uri.fromFile(File(it)))
            )
        }
        if (photoMap.keys.size > 0) {
            photoMap["aspect"] = 0.6666667f
            photoMap["identifier"] = identifier
        }
        val data: HashMap<String, Any> = hashMapOf(
            "date" to DateHelper.getCurrentDate("yyyyMMdd"),
        )
        if (measurementMap.keys.isNotEmpty()) {
            data["measurements"] = measurementMap
        }
        data["tag"] = targetTag
        data["photos"] = photoMap
        data["notify_trainer"] = shouldNotifyTrainer()
        data["purpose"] = when {
            targetTag == "00000000" -> CheckInPurpose.Onboarding.key
            config?.any_day == true -> CheckInPurpose.AnyDay.key
            else -> CheckInPurpose.Scheduled.key
        }
        data["no_questions"] = config?.no_questions != false
        val answerMap = HashMap<String, Any>()
        // Answers are written as given for every question type, keyed by question id; questions
        // without an answer are skipped.
        checkInAnswers?.forEach {
            it.answer?.let { answer ->
                answerMap[answer.qId] = answer.answers

            }
        }

        data["answers"] = answerMap

        return data
    }

    /**
     * Elvis binds tighter than !=, so the user override wins, then the trainer setting. Only an
     * explicit false disables notification; with neither set the result is true.
     */
    private fun shouldNotifyTrainer(): Boolean {
        return UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.notifyTrainer
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.notifyTrainer != false
    }

    /**
     * User override, then trainer config, then the plan's own value; null only if all three are
     * missing.
     */
    private fun getCheckinDueCount(activePlanData: Plan): Int? {
        return UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.checkInDueCount
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.checkInDueCount
            ?: activePlanData.checkInDueCount
    }

    /**
     * No plan fallback here; a null makes getCheckInCard use 7 days.
     */
    private fun getCheckinFrequency(): Int? {
        return UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.checkInFrequency
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.checkInFrequency
    }

    private fun preferredDay(): String? {
        val enableCheckIn =
            UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.enableSpecificDayCheckIn
                ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.enableSpecificDayCheckIn
        // Specific-day check-ins apply only when the resolved flag is exactly true; otherwise the
        // reminder is built in any-day mode.
        if (enableCheckIn != true) return null
        // If the user override list exists but is empty, firstOrNull yields null without falling
        // back to the trainer's list.
        return (UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.specificDayCheckins
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.specificDayCheckins)
            ?.firstOrNull()
    }

    /**
     * Same three-level fallback as the due count; getNextCheckInCard treats null as 0.
     */
    private fun getCheckinOverdueCount(activePlanData: Plan): Int? {
        return UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.checkInOverDueCount
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.checkInOverDueCount
            ?: activePlanData.checkInOverDueCount
    }

    /**
     * Each value pairs a source path with an identifier. The identifier loses its last extension
     * for the file name, and the original identifier is returned beside the compressed path.
     */
    fun getCompressedImageMapMultiIdentifier(imageHashMap: HashMap<String, Pair<String, String>>): HashMap<String, Pair<String, String>> {
        val compressedImageHashMap = HashMap<String, Pair<String, String>>()
        for (key in imageHashMap.keys) {
            val data = imageHashMap[key] ?: continue
            var identifier = data.second
            // Worked example: identifier "abc.jpg" under key k writes k_abc, while the pair keeps
            // "abc.jpg". An identifier without a dot is used whole.
            if (data.second.contains(".")) {
                identifier = data.second.substring(0, data.second.lastIndexOf("."))
            }
            val fileName = "${key}_${identifier}"

            val compressedImage = ImageCompressionUtil.compressImage(
                imageFile = File(data.first),
                mimeType = Uri.fromFile(File(data.first))
                    .let { FileUtils.getBitmapCompressFormat(FileUtils.getMimeType(it)) },
                maxHeight = 1920f,
                quality = 80,
                destinationPath = getLocalFilePath(fileName)
            )

            compressedImageHashMap[key] = Pair(compressedImage.file.absolutePath, data.second)
        }
        return compressedImageHashMap
    }

    /**
     * Only an activated or grace-period plan allows a new check-in; no current user means false.
     */
    fun isCheckInAllowed(): Boolean {
        return when (UserRepository.getCurrentUser()?.planState()) {
            PlanState.Activated,
            PlanState.InGrace -> true

            else -> false
        }
    }

    /**
     * Edits are blocked only for an expired plan, so an inactive plan or a missing user still
     * allows editing.
     */
    fun isCheckInEditAllowed(): Boolean {
        return when (UserRepository.getCurrentUser()?.planState()) {
            PlanState.Expired -> false

            else -> true
        }
    }

    /**
     * Same answer encoding as createCheckInMap, where BMR questions keep the chosen option
     * objects; unanswered questions are skipped.
     */
    fun getCheckinAnswerMap(question: List<QuestionCell>): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        question.forEach {
            it.answer?.let { answer ->
                if (it.question.type == QuestionType.BMR.value) {
                    it.options?.filter { option -> option.optionBmr?.text in answer.answers }
                        ?.mapNotNull { option -> option.optionBmr }
                        ?.let { bmrOption ->
                            map[answer.qId] = bmrOption

                        }
                } else map[answer.qId] = answer.answers

            }
        }
        return map
    }

    /**
     * All three text helpers return the receiver unchanged and do not read app, so the card shows
     * the resource text as loaded.
     */
    private fun String.getDisabledText(app: Application): String {
        return this
    }

    private fun String.getDueInText(app: Application): String {
        return this
    }

    private fun String.getOverDueText(app: Application): String {
        return this
    }
}
