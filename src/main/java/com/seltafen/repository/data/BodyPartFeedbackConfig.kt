/*
 * Parcelable settings for rating body parts. keys gives the order of the parts, and values and
 * info are maps looked up by string key. Each nested type carries plain text plus a locale map,
 * and its localized properties combine the two through the localized extension.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import com.seltafen.repository.extension.localized
import kotlinx.parcelize.Parcelize

/**
 * How clients rate body parts after a workout: the parts (keys, in order), each one's score range
 * and what each score means.
 */
@Parcelize
data class BodyPartFeedbackConfig(
    var keys: List<String>? = null,
    var values: Map<String, BodyPartFeedback>? = null,
    var info: Map<String, BodyPartFeedbackInfo>? = null,
    var num_parts: Int? = null,
    var title: String? = null,
    var title_locales: Map<String, String>? = null,
    var description: String? = null,
    var description_locales: Map<String, String>? = null
) : Parcelable {
    /**
     * Null when title is null; the same rule holds for every localized property in this file.
     */
    val titleLocalized: String?
        get() = title?.localized(title_locales)

    val descriptionLocalized: String?
        get() = description?.localized(description_locales)
}

/**
 * One entry of info: a localizable title and the list of score descriptions in data.
 */
@Parcelize
data class BodyPartFeedbackInfo(
    var title: String? = null,
    var title_locales: Map<String, String>? = null,
    var data: List<BodyPartScoreInfo>? = null
) : Parcelable {
    val titleLocalized: String?
        get() = title?.localized(title_locales)
}

@Parcelize
data class BodyPartScoreInfo(
    var title: String? = null,
    var title_locales: Map<String, String>? = null,
    var description: String? = null,
    var description_locales: Map<String, String>? = null
) : Parcelable {
    val titleLocalized: String?
        get() = title?.localized(title_locales)

    val descriptionLocalized: String?
        get() = description?.localized(description_locales)
}
