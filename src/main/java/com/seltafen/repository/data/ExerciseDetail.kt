/*
 * Holds one exercise record read from Firestore, where each property's getter and setter carry a
 * PropertyName, so snake_case document fields such as "body_parts" map to camelCase properties in
 * both directions. The localized getters pick text for the device language and fall back to the
 * base fields. getExerciseMedia chooses what to display: the first media entry, or the thumbnail
 * turned into an image entry.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName
import java.util.Locale

/**
 * Every constructor parameter defaults to null, so Kotlin also generates a no-argument
 * constructor, which Firestore needs to build the object before calling the setters.
 */
data class ExerciseDetail(
    @get:PropertyName("alts")
    @set:PropertyName("alts")
    var alts: List<String>? = null,

    @get:PropertyName("body_parts")
    @set:PropertyName("body_parts")
    var bodyParts: List<String>? = null,

    @get:PropertyName("description")
    @set:PropertyName("description")
    var desc: String? = null,

    @get:PropertyName("description_locales")
    @set:PropertyName("description_locales")
    var descLocales: HashMap<String, String>? = null,

    @get:PropertyName("equipments")
    @set:PropertyName("equipments")
    var equipments: List<String>? = null,

    @get:PropertyName("media")
    @set:PropertyName("media")
    var media: List<MediaModel>? = null,

    @get:PropertyName("media_tutorial")
    @set:PropertyName("media_tutorial")
    var mediaTutorial: MediaModel? = null,

    @get:PropertyName("muscle_groups")
    @set:PropertyName("muscle_groups")
    var muscleGroups: List<String>? = null,

    @get:PropertyName("title")
    @set:PropertyName("title")
    var name: String? = null,

    @get:PropertyName("title_locales")
    @set:PropertyName("title_locales")
    var nameLocales: HashMap<String, String>? = null,

    @get:PropertyName("steps")
    @set:PropertyName("steps")
    var steps: List<String>? = null,

    @get:PropertyName("thumbnail")
    @set:PropertyName("thumbnail")
    var thumbnail: String? = null,

    @get:PropertyName("type")
    @set:PropertyName("type")
    var type: String? = null,

    @get:PropertyName("side")
    @set:PropertyName("side")
    var side: String? = null,

    @get:PropertyName("is_crop_square")
    @set:PropertyName("is_crop_square")
    var isCropSquare: Boolean? = null,

    @get:PropertyName("is_mute_video")
    @set:PropertyName("is_mute_video")
    var isMuteVideo: Boolean? = null,

    ) : Model() {
    // The getter never reads the backing field, so the "" initializer and any assigned value are
    // never returned. Each read looks up descLocales by the two-letter language code: with
    // language "de" and descLocales {"de": "Hallo"}, it returns "Hallo"; if "de" is absent it
    // returns desc.
    var descLocalized: String? = ""
        get() {
            val lang = Locale.getDefault().language

            descLocales?.get(lang)?.let {
                return it
            }
            return desc
        }

    // Same lookup as descLocales: nameLocales keyed by the current language, falling back to name,
    // which holds the "title" field.
    var nameLocalized: String? = null
        get() {
            val lang = Locale.getDefault().language

            nameLocales?.get(lang)?.let {
                return it
            }
            return name
        }

    // Uses the first media when it has a URL, otherwise the thumbnail as an image.
    fun getExerciseMedia(): MediaModel? {
        val urlMedia = media?.getOrNull(0)?.url
        // An entry whose URL is null or "" counts as missing, so a first media entry without a URL
        // falls through to the thumbnail.
        val exerciseMedia = if (!urlMedia.isNullOrEmpty()) {
            media?.getOrNull(0)
        } else {
            null
        } ?: run {
            // An empty thumbnail is treated like null, so with no usable media and thumbnail ""
            // the result is null.
            thumbnail?.takeIf { it.isNotEmpty() }?.let {
                MediaModel(type = "image", url = it, isExerciseThumbnail = true)
            }
        }

        return exerciseMedia
    }

    fun adjustableBodyPart(): String? {
        // Returns null when bodyParts is null or empty.
        return bodyParts?.firstOrNull()
    }

}
