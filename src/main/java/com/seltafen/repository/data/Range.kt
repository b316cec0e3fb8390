/*
 * Maps one Firestore document onto Kotlin properties, each getter and setter bound by PropertyName
 * to the stored key, so the short keys are read and written exactly as named.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Firestore
 * can use to create the object before setting its fields; only s is non-null, starting at 0, and a
 * key missing from the document leaves its property at its default.
 */
data class Range(
    @get:PropertyName("s") @set:PropertyName("s") var s: Int = 0,

    @get:PropertyName("d") @set:PropertyName("d") var d: Int? = null, // Optional property
    @get:PropertyName("t") @set:PropertyName("t") var t: Boolean? = null, // Optional property
    @get:PropertyName("o") @set:PropertyName("o") var o: Int? = null, // Optional property
    @get:PropertyName("h0") @set:PropertyName("h0") var h0: Int? = null, // Optional property
    @get:PropertyName("hn") @set:PropertyName("hn") var hn: Int? = null, // Optional property

    @get:PropertyName("restricted") @set:PropertyName("restricted") var restricted: String? = null, // Optional property
    @get:PropertyName("hidden") @set:PropertyName("hidden") var hidden: String? = null, // Optional property
    @get:PropertyName("wom") @set:PropertyName("wom") var wom: String? = null, // Optional property

    @get:PropertyName("type") @set:PropertyName("type") var type: String? = null, // Optional property

    @get:PropertyName("chm") @set:PropertyName("chm") var chm: String? = null, // Optional property
    @get:PropertyName("grc") @set:PropertyName("grc") var grc: Int? = null, // Optional property

    @get:PropertyName("title") @set:PropertyName("title") var title: String? = null, // Optional property

    @get:PropertyName("slot") @set:PropertyName("slot") var slot : String? = null // Optional property
) : Model()
