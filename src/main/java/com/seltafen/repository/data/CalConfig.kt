/*
 * Calendar settings kept in Firestore under snake_case field names, mapped on both getter and
 * setter so reads and writes agree, and passable between Android components as a Parcelable.
 */
package com.seltafen.repository.data

import android.os.Parcelable

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin emits the no-argument constructor that Firestore
 * deserialization requires.
 */
@Parcelize
data class CalConfig(

    @get:PropertyName("master_name")
    @set:PropertyName("master_name")
    var masterName: Boolean? = true,

    @get:PropertyName("week_starts")
    @set:PropertyName("week_starts")
    var weekStarts: String? = null,

    @get:PropertyName("week_tag")
    @set:PropertyName("week_tag")
    var weekTag: String? = null


):Parcelable, Model()
