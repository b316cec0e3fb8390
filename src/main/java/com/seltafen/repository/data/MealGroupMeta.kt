/*
 * Parcelable wrapper for a Firestore groups map of keys to GroupsMeta, which can be null.
 */
package com.seltafen.repository.data

import android.os.Parcelable

import com.google.firebase.firestore.PropertyName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MealGroupMeta(
    @get:PropertyName("groups") @set:PropertyName("groups")
    var groups: Map<String, GroupsMeta>? = null
) : Parcelable
