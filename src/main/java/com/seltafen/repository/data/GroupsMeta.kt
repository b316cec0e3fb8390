/*
 * Holds one optional quantity, stored under the Firestore field "quantity" and made parcelable by
 * Parcelize.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupsMeta(
    @get:PropertyName("quantity") @set:PropertyName("quantity") var quantity: Double? = null
) : Parcelable
