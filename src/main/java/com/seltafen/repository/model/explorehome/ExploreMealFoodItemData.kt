/*
 * Moshi and Parcelable model of a meal-plan food, plus its conversion to an ExploreFood for
 * logging. Every field is a var, so values can be set after parsing. label, quantity and
 * selectedType carry no @Json annotation. toExploreFood copies the fields across, fills a default
 * wherever one is missing, and builds the selected Serving from the same final values.
 */
package com.seltafen.repository.model.explorehome

import android.os.Parcelable
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.Serving
import com.seltafen.repository.extension.localized
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * The recipe or food behind an item of an explore meal plan; serving and quantity are set to what
 * the plan assigns (see ExploreMealPlan.updateMealPlan).
 */
@Parcelize
data class ExploreMealFoodItemData(
    @field:Json(name = "id") var id: String? = null,
    @field:Json(name = "title") var title: String? = null,
    @field:Json(name = "title_locales") var title_locales: Map<String, String>? = null,
    @field:Json(name = "ref_name") var ref_name: String? = null,
    @field:Json(name = "dtype") var dtype: String? = null,
    @field:Json(name = "thumbnail") var thumbnail: String? = null,
    @field:Json(name = "systags") var tags: List<String>? = null,
    @field:Json(name = "macros") var macros: Macros? = null,
    @field:Json(name = "serving") var serving: String? = null,
    @field:Json(name = "serving_size") var serving_size: Double? = null,
    @field:Json(name = "serving_unit") var serving_unit: String? = null,
    var label: String? = null,
    var quantity: Double? = null,
    var selectedType: String? = null
) : Parcelable {
    /**
     * Recomputed on every read from title and title_locales; null when title is null.
     */
    val titleLocalized: String?
        get() = title?.localized(title_locales)
}

// The item as a Food to log, in the assigned amount.
fun ExploreMealFoodItemData.toExploreFood(quantity: Double?): Food {
    return ExploreFood().also {
        it.id = id
        it.ref_name = ref_name
        it.dtype = dtype
        it.displayName = titleLocalized
        it.macro = macros
        // The display serving prefers label, then serving, and falls back to an empty string.
        it.serving = label ?: serving ?: ""
        // A missing size becomes 0.0 and a missing unit becomes an empty string, so the Food never
        // holds null here.
        it.servingSize = serving_size ?: 0.0
        it.eServingUnit = serving_unit ?: ""
        it.thumbnail = thumbnail
        it.systags = tags
        // The item's own quantity wins over the argument, and 1.0 is used when both are null. For
        // example, a null own quantity and an argument of 2.0 give 2.0.
        it.quantity = this.quantity ?: quantity ?: 1.0
        // The Serving receives the raw serving first and the chosen display serving second,
        // together with the final quantity. Missing macros become an empty Macros, and a missing
        // type defaults to SERVING's value.
        it.selectedServing = Serving(
            serving, it.serving, serving_size, it.quantity, macros ?: Macros(), selectedType ?: ConsumptionType.SERVING.value
        )
    }
}
