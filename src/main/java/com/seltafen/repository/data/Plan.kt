package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.seltafen.fitness.support.helper.DateHelper
import com.google.firebase.firestore.PropertyName
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Each property carries PropertyName on both getter and setter so reads and writes use the stored
 * Firestore key, for example checkInDueCount maps to checkin_due_count. Every parameter has a
 * default, which gives the class the no-argument constructor Firestore needs to build it.
 * graceDuration is the only non-null field and falls back to 0.
 */
data class Plan(@get:PropertyName("tstart")
            @set:PropertyName("tstart")
            var tstart: String? = null,
            @get:PropertyName("startDate")
            @set:PropertyName("startDate")
            var startDate: String? = null,
            @get:PropertyName("water")
            @set:PropertyName("water")
            var water: Double? = 0.0,
            @get:PropertyName("name")
            @set:PropertyName("name")
            var name: String? = null,
            @get:PropertyName("checkin_due_count")
            @set:PropertyName("checkin_due_count")
            var checkInDueCount: Int? = 0,
            @get:PropertyName("checkin_frequency")
            @set:PropertyName("checkin_frequency")
            var checkInFrequency: Int? = 0,
            @get:PropertyName("checkin_overdue_count")
            @set:PropertyName("checkin_overdue_count")
            var checkInOverDueCount: Int? = 0,
            @get:PropertyName("duration")
            @set:PropertyName("duration")
            var planDuration: Int? = 0,
            @get:PropertyName("subs_duration")
            @set:PropertyName("subs_duration")
            var subs_duration: Int? = null,
            @get:PropertyName("subs_duration_type")
            @set:PropertyName("subs_duration_type")
            var subs_duration_type: String? = null,
            @get:PropertyName("durationType")
            @set:PropertyName("durationType")
            var durationType: String? = null,
            @get:PropertyName("plan_state")
            @set:PropertyName("plan_state")
            var planState: String? = null,
            @get:PropertyName("weeks")
            @set:PropertyName("weeks")
            var weeks: MutableList<String>? = null,
            @get:PropertyName("wom")
            @set:PropertyName("wom")
            var wom: HashMap<String, List<Range>>? = null,
            @get:PropertyName("wom2")
            @set:PropertyName("wom2")
            var wom2: HashMap<String, List<Range>>? = null,
            @get:PropertyName("mlm")
            @set:PropertyName("mlm")
            var mlm: HashMap<String, List<Range>>? = null,
            @get:PropertyName("chm")
            @set:PropertyName("chm")
            var chm: HashMap<String, List<Range>>? = null,
            @get:PropertyName("grace_duration")
            @set:PropertyName("grace_duration")
            var graceDuration: Int=0 ) : Model() {

    // startDate parsed as yyyyMMdd, or null when it is missing
    val planStartDate:Date? by lazy {
        // An empty string counts as missing, so the parser is never handed "".
        if(startDate.isNullOrEmpty())
        {
            null
        }
        else {
            // The non-null assertion holds because the check above has ruled out null. Being lazy,
            // the result is fixed on first read, so later changes to startDate are not reflected
            // here.
            DateHelper.parse("yyyyMMdd", startDate!!)
        }
    }


}

/**
 * Days the plan runs from its start date: its duration, which is kept in days.
 */
fun Plan.pageableDuration(): Int = planDuration ?: 0

@JvmName("pageableDurationOf")
fun pageableDuration(plan: Plan): Int = plan.pageableDuration()

/**
 * The last day of the plan (yyyyMMdd): a 28-day plan starting on the 1st ends on the 28th. Null
 * without a start date.
 */
fun Plan.planEndDate(): String? {
    val end = Calendar.getInstance().apply { time = planStartDate ?: return null }
    end.add(Calendar.DAY_OF_YEAR, pageableDuration() - 1)
    return DateHelper.format(end.time, "yyyyMMdd")
}

@JvmName("planEndDateOf")
fun planEndDate(plan: Plan): String? = plan.planEndDate()

fun Plan.planEndDateCal(): Calendar? {
    val end = planEndDate() ?: return null
    return Calendar.getInstance().apply { time = DateHelper.parse("yyyyMMdd", end) }
}

/**
 * The last day that can still be logged (yyyyMMdd): the end date moved on by the plan's grace
 * days.
 */
fun Plan.planLoggableEndDate(): String? {
    val end = planEndDateCal() ?: return null
    end.add(Calendar.DAY_OF_YEAR, graceDuration)
    return DateHelper.format(end.time, "yyyyMMdd")
}

@JvmName("planLoggableEndDateOf")
fun planLoggableEndDate(plan: Plan): String? = plan.planLoggableEndDate()

/**
 * A subscription is overdue when its current period has ended and it was not cancelled, so the
 * next payment has not come in.
 */
fun Plan.isSubscriptionOverdue(user: User?): Boolean {
    val status = user?.subscription?.status ?: return false
    if (status == SubscriptionStatus.Cancelled.value) return false
    val end = planEndDate() ?: return false
    return DateHelper.getCurrentDate("yyyyMMdd") > end
}
