/*
 * A search result that also serves as a Food for logging. The getters fill the Food properties
 * from the nullable JSON fields, falling back to empty strings or lists. rectify() fills each
 * missing name or serving label from the other after parsing. updateItem() sets selectedServing to
 * the base serving, saveServing() replaces it, and getServing() returns it before falling back to
 * a fresh base serving. selectedServing is @Transient, so Moshi skips it.
 */
package com.seltafen.repository.model.search

import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.Document
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.Ingredients
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.Serving
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A food or recipe found by the food search (a library food with its FoodData Central number, or
 * a trainer's food): macros is for one serving of serving_size in serving_unit; the detail call
 * adds the other serving options and the totals (tMacros, with their shares of the calories in
 * tMacrosPercent).
 */
@Parcelize
data class SearchFoodItem(
    @Json(name = "_id") val _id: String? = null,
    @Json(name = "fdc_id") val fdc_id: String? = null,
    @JvmField @Json(name = "ref_name") var refName: String? = null,
    @Json(name = "title") var title: String? = null,
    @Json(name = "dtype") var dtype: String? = null,
    @Json(name = "description") val details: String? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "serving") var serving: String? = null,
    @Json(name = "serving_size") var serving_size: Double? = null,
    @Json(name = "serving_unit") var serving_unit: String? = null,
    @Json(name = "serving_type") val serving_type: String? = null,
    @Json(name = "macros") var macros: Macros? = null,
    @Json(name = "tMacros") val tMacros: Macros? = null,
    @Json(name = "tMacrosPercent") val tMacrosPercent: Macros? = null,
    @Json(name = "servingOption") val servingOption: List<Serving>? = null,
    @Json(name = "media") val media: List<Media>? = null,
    @Json(name = "systags") val systags: List<String>? = null,
    @Json(name = "ingredients") val ingredientList: List<Ingredients>? = null,
    @Json(name = "steps") val steps: List<String>? = null,
    @Json(name = "document") val document: List<Document>? = null,
    @Transient var selectedServing: Serving? = null,
) : Food {

    /**
     * An item without a dtype counts as a library food.
     */
    override val type: String
        get() = dtype ?: FoodType.LIBRARY.value

    /**
     * title wins over refName; with neither, the name is empty.
     */
    override val name: String
        get() = title ?: refName ?: ""

    override val description: String?
        get() = details

    /**
     * The search gives one image, so both the picture and its thumbnail use it.
     */
    override val picUrl: String
        get() = thumbnail ?: ""

    override val picThumb: String
        get() = thumbnail ?: ""

    override val isFirestoreImageUrl: Boolean
        get() = false

    override val servingUnit: String
        get() = serving_unit ?: ""

    override val servingType: String
        get() = serving_type ?: ""

    override val tags: List<String>
        get() = systags ?: emptyList()

    override val documentList: List<Document>?
        get() = document

    override val servingOptions: List<Serving>?
        get() = servingOption

    /**
     * _id is preferred. An item with only fdc_id uses that, and one with neither gets an empty id.
     */
    override fun id(): String = _id ?: fdc_id ?: ""

    override fun fdcId(): String = fdc_id ?: ""

    /**
     * A blank refName falls back to title, e.g. refName " " with title "Oats" gives "Oats".
     */
    fun getRefName(): String? = refName?.takeIf { it.isNotBlank() } ?: title

    // A search answer may leave out the name to list it under, the serving label or the macros.
    fun rectify() {
        // The two names fill each other, so after these two lines both are set if either was.
        // refName is filled first, so title is only replaced when it was blank.
        if (refName.isNullOrBlank()) refName = title
        if (title.isNullOrBlank()) title = refName
        // serving_unit stands in as the serving label, e.g. "g" when no label came.
        if (serving.isNullOrBlank()) serving = serving_unit
        // Afterwards macros is never null, so later readers get an object.
        if (macros == null) macros = Macros()
    }

    // Starts the item at one base serving, as it is first offered to be logged.
    fun updateItem() {
        // This overwrites any serving chosen earlier through saveServing.
        selectedServing = getBaseServing()
    }

    /**
     * Scales the given serving against the base serving through Serving.totalMacros; if that gives
     * null, a fresh Macros() is returned.
     */
    override fun getMacros(serving: Serving): Macros = serving.totalMacros(getBaseServing()) ?: Macros()

    /**
     * category only matters when nothing is selected, and getBaseServing does not use it.
     */
    override fun getServing(category: String?): Serving = selectedServing ?: getBaseServing(category)

    /**
     * Builds a Serving of kind "serving" from serving (else serving_unit), serving_size (0.0 when
     * missing), 1.0 and the item's macros (a fresh Macros when null), with the SERVING consumption
     * type. For example, serving "cup" with size 240 gives a "cup" serving of 240.
     */
    override fun getBaseServing(category: String?): Serving =
        Serving("serving", serving ?: serving_unit, serving_size ?: 0.0, 1.0, macros ?: Macros(), ConsumptionType.SERVING.value)

    override fun saveServing(serving: Serving, category: String?) {
        // category is ignored, so one selection is kept for the whole item.
        selectedServing = serving
    }

    override fun ingredients(): List<Ingredients>? = ingredientList

    override fun stepsToPrepare(): List<String>? = steps
}
