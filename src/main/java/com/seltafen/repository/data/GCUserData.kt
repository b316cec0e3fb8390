package com.seltafen.repository.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user booked in a group class session.
 */
@Parcelize
data class GCUserData(
    var name: String? = null,
    var image: String? = null,
    var status: String? = null
) : Parcelable
