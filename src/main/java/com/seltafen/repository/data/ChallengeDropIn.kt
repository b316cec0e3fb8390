/*
 * Ties a challenge id and drop-in id to a pack, parcelable for passing between Android components.
 */
package com.seltafen.repository.data

import android.os.Parcelable

import com.seltafen.repository.components.PackWrap
import kotlinx.parcelize.Parcelize

/**
 * dropInSourceName overrides a member of BaseDropIn rather than adding a new one.
 */
@Parcelize
data class ChallengeDropIn (
    val challengeId: String? = null,
    val dropInId: String? = null,
    var dropInPack: PackWrap? = null,
    override var dropInSourceName: String? = null

) : BaseDropIn(), Parcelable
