package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.seltafen.fitness.support.helper.DateHelper
import com.google.firebase.firestore.PropertyName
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
