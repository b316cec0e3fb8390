/*
 * Holds a Cell's id, reference name, title, optional description and image URL, and up to two
 * title/action pairs, and serializes them through Parcel. writeToParcel and
 * CREATOR.createFromParcel handle the nine strings in one fixed order, so adding or moving a field
 * means changing both in step.
 */
package com.seltafen.fitness.modules.home.interstitial

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell

data class InterstitialCell(
    val id: String,
    val refName: String,
    val title: String,
    val desc: String? = null,
    val imageUrl: String? = null,
    val cta1Title: String?,
    val cta1Action: String? = null,
    val cta2Title: String? = null,
    val cta2Action: String? = null
) : Cell, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InterstitialCell> {
            override fun createFromParcel(parcel: Parcel): InterstitialCell {
                // Reads the strings in exactly the order writeToParcel wrote them. The first three
                // are asserted non-null, so a parcel with a null id, refName or title slot throws
                // NullPointerException here.
                return InterstitialCell(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<InterstitialCell?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(refName)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(imageUrl)
        parcel.writeString(cta1Title)
        parcel.writeString(cta1Action)
        parcel.writeString(cta2Title)
        parcel.writeString(cta2Action)
    }
}
