/*
 * Parcelable data holder for a drop-in's instance id, mode and rate; every field may be null and
 * defaults to null.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GCDropIn(val instanceId: String? = null,
                    val mode: String? = null,
                    val dropInRate: DropInRate? = null) : BaseDropIn(), Parcelable
