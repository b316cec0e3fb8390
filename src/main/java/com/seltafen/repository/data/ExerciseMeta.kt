package com.seltafen.repository.data

import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

/**
 * An exercise as a workout group sets it: the exercise (refPath), what is logged (ref_type), the
 * values per set, rest after each set in seconds, tempo and side, and how its alternatives show.
 */
@Parcelize
data class ExerciseMeta(
    var ref_type: String? = null,
    var weight_type: String? = null,
    var values: List<Double>? = null,
    var weights: List<Double>? = null,
    var rest: List<Int>? = null,
    @get:PropertyName("ref") @set:PropertyName("ref")
    var refPath: String? = null,
    var tempo: List<Int>? = null,
    var track: String? = null,
    var type: String? = null,
    var type2: String? = null,
    var male1: Double? = null,
    var male2: Double? = null,
    var female1: Double? = null,
    var female2: Double? = null,
    var side: String? = null,
    var show: Boolean? = null,
    var overrideAltTracking: Boolean? = null,
    var overrideAlts: Map<String, ExerciseMeta>? = null,
    var hideAllAlts: Boolean? = null,
    var altsOrder: List<String>? = null
) : Parcelable
