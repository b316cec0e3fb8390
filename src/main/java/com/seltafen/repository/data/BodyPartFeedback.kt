/*
 * Parcelable score range for one body part, whose title is localized from title_locales.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import com.seltafen.repository.extension.localized
import kotlinx.parcelize.Parcelize

/**
 * The score range of one body part; feedback is the score given, starting at defaultValue.
 */
@Parcelize
data class BodyPartFeedback(
    var min: Int? = null,
    var max: Int? = null,
    var defaultValue: Int = 0,
    var feedback: Int? = null,
    var title: String? = null,
    var title_locales: Map<String, String>? = null
) : Parcelable {
    /**
     * Null when title is null, otherwise whatever localized returns for title_locales.
     */
    val titleLocalized: String?
        get() = title?.localized(title_locales)
}
