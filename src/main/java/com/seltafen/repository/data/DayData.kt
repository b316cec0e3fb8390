/*
 * Holds one day's record as stored in Firestore, mapping each Kotlin property to the document
 * field named in its PropertyName annotations on getter and setter, so renaming a property leaves
 * the stored field name unchanged.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * Every parameter defaults to null, which gives the no-argument constructor Firestore needs;
 * stored fields that are absent stay null.
 */
data class DayData(
    @get:PropertyName("id") @set:PropertyName("id") var id: String? = null,
    @get:PropertyName("wa") @set:PropertyName("wa") var wa: List<String>? = null,
    @get:PropertyName("wb") @set:PropertyName("wb") var wb: List<String>? = null,
    @get:PropertyName("ma") @set:PropertyName("ma") var ma: MealConfig? = null,
    @get:PropertyName("mb") @set:PropertyName("mb") var mb: MealConfig? = null,
    @get:PropertyName("sa") @set:PropertyName("sa") var sa: MealConfig? = null,
    @get:PropertyName("sb") @set:PropertyName("sb") var sb: MealConfig? = null,
    @get:PropertyName("copy") @set:PropertyName("copy") var copy: HashMap<String, Workout>? = null,
    @get:PropertyName("w_opt") @set:PropertyName("w_opt") var w_opt : Boolean? = null,
    @get:PropertyName("meta") @set:PropertyName("meta") var meta: HashMap<String, Any>? = null
) : Model()
