package com.seltafen.repository.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The score range of one body part; feedback is the score given, starting at defaultValue.
 */
@Parcelize
data class BodyPartFeedback(
    var min: Int? = null,
    var max: Int? = null,
    var defaultValue: Int? = null,
    var feedback: Int? = null
) : Parcelable
