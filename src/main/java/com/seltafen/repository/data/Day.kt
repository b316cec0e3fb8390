/*
 * Holds one day's plan as a Firestore document, mapping short stored keys such as ml, sl and wo
 * onto readable properties.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

/**
 * Every property defaults to null, so Firestore can build it through a no-argument constructor.
 * Supplements reuse the Meals type, and meta is never read from or written to the document.
 */
data class Day(
    @get:PropertyName("id")
    @set:PropertyName("id")
    var dailyId: String? = null,
    @get:PropertyName("activity")
    @set:PropertyName("activity")
    var activity: Activity? = null,
    @get:PropertyName("ml")
    @set:PropertyName("ml")
    var meals: List<Meals>? = null,
    @get:PropertyName("sl")
    @set:PropertyName("sl")
    var supplements: List<Meals>? = null,
    @get:PropertyName("wo")
    @set:PropertyName("wo")
    var workouts: List<Workout>? = null,
    @get:PropertyName("w_opt")
    @set:PropertyName("w_opt")
    var w_opt: Boolean? = null,
    @get:PropertyName("w_last")
    @set:PropertyName("w_last")
    var w_last: Boolean? = null,
    @get:Exclude
    @set:Exclude
    var meta: HashMap<String, Any>? = null
) : Model()
