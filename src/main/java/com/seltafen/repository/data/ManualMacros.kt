/*
 * Pairs a Macros value with an id defaulting to "manual_pfc" and an autoCal flag, mapped to
 * Firestore fields and parcelable through Parcelize.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ManualMacros(
    @get:PropertyName("id") @set:PropertyName("id") var id: String? = "manual_pfc",
    @get:PropertyName("autoCal") @set:PropertyName("autoCal") var autoCal: Boolean? = null,
    @get:PropertyName("macros") @set:PropertyName("macros") var macros: Macros? = null,
) : Parcelable
