/*
 * Describes one recipe ingredient as stored. It is Java-serialisable, and its name has per-locale
 * variants.
 */
package com.seltafen.repository.data

import com.seltafen.repository.extension.localized
import java.io.Serializable

/**
 * An ingredient of a recipe: how much of it (quantity of servingType, or servingSize in
 * servingUnit), and the food it is, where ref_id names one.
 */
data class Ingredients(
    var name: String = "",
    var name_locales: Map<String, String>? = null,
    var quantity: Double? = null,
    var servingSize: Double = 0.0,
    var servingUnit: String = "",
    var servingType: String = "",
    var ref_id: String? = null,
    var isOptional: Boolean? = null
) : Serializable {

    /**
     * localized chooses between name and name_locales, following its own rules.
     */
    val nameLocalized: String?
        get() = name?.localized(name_locales)
}
