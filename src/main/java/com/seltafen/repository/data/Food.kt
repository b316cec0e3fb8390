/*
 * Lets every loggable food be handled through one interface. A caller takes a base serving and
 * lets the user change it, then stores the choice with saveServing and reads it back through
 * getServing; getMacros gives the macros of a serving. Optional content such as tags, documents,
 * serving options, ingredients and steps defaults to null or empty, so an implementation overrides
 * only what it has.
 */
package com.seltafen.repository.data

import android.os.Parcelable

/**
 * Something that can be logged as eaten: a recipe, a food from the library or explore, or one the
 * user made. id() is its path, which logged items refer to.
 */
interface Food : Parcelable {
    /**
     * Compared against FoodType values, as hasOtherServings does.
     */
    val type: String
    val name: String
    val description: String?
    val picUrl: String
    val picThumb: String
    val isFirestoreImageUrl: Boolean
    val servingUnit: String
    val servingType: String
    val tags: List<String>
        get() = emptyList()
    val documentList: List<Document>?
        get() = null
    val servingOptions: List<Serving>?
        get() = null
    // Shown in a list only, with no logging controls.
    val isViewOnlyFood: Boolean
        get() = false

    fun id(): String

    fun fdcId(): String

    fun getMacros(serving: Serving): Macros

    fun getServing(category: String? = null): Serving

    fun getBaseServing(category: String? = null): Serving

    fun saveServing(serving: Serving, category: String? = null)

    fun ingredients(): List<Ingredients>? = null

    fun ingredientsV2(): List<IngredientsV2>? = null

    fun stepsToPrepare(): List<String>? = null

    fun meta(): Map<String, MealMeta>? = null
}

/** Whether more servings than the stored one may be fetched for the food: not for one typed in by hand. */
fun Food?.hasOtherServings(): Boolean = this != null && type != FoodType.MANUAL.value
