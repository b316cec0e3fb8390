/*
 * Describes one meal entry in an explore schedule, read from JSON through Moshi field names, with
 * every field optional. Its thumbnail is the only mutable field, and updateThumbnail rewrites it
 * from the trainer's app configuration. Equality and hashing cover all twelve fields, thumbnail
 * included, so calling updateThumbnail can change both.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Macros
import com.squareup.moshi.Json

data class ExploreScheduleMeal(
    @Json(name = "id") val id: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "cid") val cid: String? = null,
    @Json(name = "ref_name") val ref_name: String? = null,
    @Json(name = "ref_name_lowercase") val ref_name_lowercase: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "thumbnail") var thumbnail: String? = null,
    @Json(name = "dtype") val dtype: String? = null,
    @Json(name = "isEmpty") val isEmpty: Boolean? = null,
    @Json(name = "macros") val macros: Macros? = null,
    @Json(name = "num_groups") val num_groups: Int? = null,
    @Json(name = "diet_type") val diet_type: String? = null
) {

    // Falls back to the trainer's nutrition image when the thumbnail is missing or empty
    fun updateThumbnail() {
        // A null thumbnail skips ifEmpty and reaches the elvis branch, while an empty one is
        // replaced inside ifEmpty. If no trainer or fallback image is available, either path
        // stores null, so an empty thumbnail ends up null.
        this.thumbnail = thumbnail?.ifEmpty {
            TrainerRepository.getTrainer()?.trainer?.appConfig?.fallbackImages?.nutritionImage
        } ?: TrainerRepository.getTrainer()?.trainer?.appConfig?.fallbackImages?.nutritionImage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final as a data class, so this check only rejects null and objects of other
        // types.
        if (javaClass != other?.javaClass) return false

        other as ExploreScheduleMeal

        // Thumbnail is compared like the other fields, so an instance must not be updated while it
        // sits in a hash-based set or map key.
        if (id != other.id) return false
        if (type != other.type) return false
        if (cid != other.cid) return false
        if (ref_name != other.ref_name) return false
        if (ref_name_lowercase != other.ref_name_lowercase) return false
        if (title != other.title) return false
        if (thumbnail != other.thumbnail) return false
        if (dtype != other.dtype) return false
        if (isEmpty != other.isEmpty) return false
        if (macros != other.macros) return false
        if (num_groups != other.num_groups) return false
        if (diet_type != other.diet_type) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field into the result with multiplier 31, and a null field adds 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (cid?.hashCode() ?: 0)
        result = 31 * result + (ref_name?.hashCode() ?: 0)
        result = 31 * result + (ref_name_lowercase?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (dtype?.hashCode() ?: 0)
        result = 31 * result + (isEmpty?.hashCode() ?: 0)
        result = 31 * result + (macros?.hashCode() ?: 0)
        // Int's hash code is its own value, so it is added directly. With only num_groups = 2 set,
        // this line gives 2 and the next gives 62.
        result = 31 * result + (num_groups ?: 0)
        result = 31 * result + (diet_type?.hashCode() ?: 0)
        return result
    }

}
