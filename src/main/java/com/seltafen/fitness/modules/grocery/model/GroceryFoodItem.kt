/*
 * Holds one grocery list entry and makes it Parcelable so it can travel between Android
 * components. writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order. Nullable map and Double fields are preceded by a 1/0 presence int, while strings are
 * written directly. nameLocalized picks the display name for the device language.
 */
package com.seltafen.fitness.modules.grocery.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap
import java.util.Locale

data class GroceryFoodItem(
    val id: String,
    val name: String,
    val nameLocals: Map<String,String>?,
    var imageUrl: String,
    var quantity: Double? = null,
    var serving: String? = null,
    var typeId: String? = null,
    var servingSize: Double? = null,
    var servingUnit: String? = null,
    val servingType: String?,
    val selectedType: String?
) : Parcelable {
    /**
     * Computed on every read from the current default locale's language code, falling back to name
     * when there is no map or no entry for that language; assigned values are never read back.
     */
    var nameLocalized:String? = ""
        get() {
            val lang = Locale.getDefault().language
            return nameLocals?.get(lang)?: name
        }

    /**
     * Reads fields in the order writeToParcel writes them; a null id, name or imageUrl becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            // The written size gives both the initial capacity and the number of key/value pairs
            // read; LinkedHashMap keeps them in written order.
            LinkedHashMap<String,String>(size).apply {
                repeat(size){ put(parcel.readString()?: "",parcel.readString() ?: "")}
            }
        },
        parcel.readString() ?: "",
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Writes 1, then the entry count and then the key/value pairs; a lone 0 marks a null map,
        // which is read back as null.
        nameLocals?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(imageUrl)
        // The same presence flag is used for quantity here and for servingSize below, so null
        // survives the round trip instead of turning into 0.0.
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(serving)
        parcel.writeString(typeId)
        servingSize?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it) }?:parcel.writeInt(0)
        parcel.writeString(servingUnit)
        parcel.writeString(servingType)
        parcel.writeString(selectedType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild items and arrays of items from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GroceryFoodItem> {
        override fun createFromParcel(parcel: Parcel): GroceryFoodItem {
            return GroceryFoodItem(parcel)
        }

        override fun newArray(size: Int): Array<GroceryFoodItem?> {
            return arrayOfNulls(size)
        }
    }
}
