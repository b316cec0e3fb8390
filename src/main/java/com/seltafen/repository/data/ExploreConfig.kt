/*
 * Firestore explore section with pack gating, plus helpers that decide bookmark and search per
 * section. Fields marked Exclude are local flags and computed values that are kept out of
 * Firestore.
 */
package com.seltafen.repository.data

import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.extension.localized
import com.google.firebase.firestore.Exclude
import java.io.Serializable

/**
 * One explore section the trainer turns on (workouts, nutrition, resources or a bookmark list of
 * one of them, named by parentKey). packs limits it to those packs; empty means everyone.
 */
data class ExploreConfig(
    var key: String? = null,
    var parentKey: String? = null,
    var itemType: String? = null,
    var enabled: Boolean? = null,
    var packs: List<String>? = null,
    var title: String? = null,
    var title_locales: Map<String, String>? = null,
    var inNutrition: Boolean = false,
    @get:Exclude @set:Exclude
    var localBookmarkEnabled: Boolean = false,
    @get:Exclude @set:Exclude
    var localSearchEnabled: Boolean = false
) : Serializable {

    /**
     * A section with no key takes its itemType, so key is null only when both are null.
     */
    init {
        key = key ?: itemType
    }

    val hasPackRequirement: Boolean
        @Exclude get() = !packs.isNullOrEmpty()

    // The title only when one is set, with no fallback text.
    val onlyTitleLocalized: String?
        @Exclude get() = title?.takeIf { it.isNotBlank() }?.localized(title_locales)

    /**
     * Requires enabled to be true. When packs is set the given id must be in it: packs of ["a"]
     * passes "a" but not null.
     */
    fun enabledWithPack(packId: String?): Boolean {
        return enabled == true && (!hasPackRequirement || packs?.contains(packId) == true)
    }
}

/**
 * False while no profile is loaded, and a null key is checked as an empty string.
 */
fun shouldBookmarkExploreType(config: ExploreConfig): Boolean {
    return UserRepository.getCurrentUser()?.isExploreBookmarkEnabled(config.key ?: "") == true
}

// Workouts and nutrition can be searched; resources cannot.
fun shouldSearchExploreType(config: ExploreConfig): Boolean {
    return config.key == ExploreTabType.WORKOUT.value || config.key == ExploreTabType.NUTRITION.value
}
