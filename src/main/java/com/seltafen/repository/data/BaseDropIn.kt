/*
 * Shared parcelable base for drop-in items; subclasses may override the source name.
 */
package com.seltafen.repository.data

import android.os.Parcelable

/**
 * Something bought as a single visit: a group class instance, a service slot or a challenge.
 */
abstract class BaseDropIn : Parcelable {
    open var dropInSourceName: String? = null

    override fun describeContents(): Int = 0
}
