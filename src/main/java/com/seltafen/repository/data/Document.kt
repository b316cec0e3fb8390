/*
 * Attachment mapped by Moshi and parcelled by hand. url and s3Path are non-null and default to
 * empty strings, while name and type may be null.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A file or link attached to a recipe or meal plan; type is a RecipeDocumentType value. A file
 * kept in storage has its s3Path and may have no url.
 */
data class Document(
    @Json(name = "name") var name: String? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "url") var url: String = "",
    @Json(name = "s3Path") var s3Path: String = ""
) : Parcelable, java.io.Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(s3Path)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Document> {
            // Read order matches writeToParcel. A null read for url or s3Path becomes an empty
            // string, keeping those fields non-null.
            override fun createFromParcel(parcel: Parcel) = Document(parcel.readString(), parcel.readString(), parcel.readString() ?: "", parcel.readString() ?: "")

            override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
        }
    }
}
