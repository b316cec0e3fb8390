/*
 * Holds one food entry in a user's log, stored as a Firestore document and passed between Android
 * components as a Parcel. Firestore reads and writes each property under the key in its
 * PropertyName annotation, and the defaults on every parameter give it the no-argument constructor
 * it needs to build the object. For the Parcel path, writeToParcel and the private Parcel
 * constructor must keep the same field order, because the Parcel carries no field names. Creator,
 * exposed through CREATOR, calls that constructor.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

/**
 * Several stored keys differ from the Kotlin names, such as "title" for displayName and "last_cat"
 * for lastCategory. Renaming a property leaves documents unchanged, but editing an annotation
 * string changes the stored key. quantity and consumedQty default to 1.0, and the serving sizes
 * default to 0.0.
 */
data class UserFoodItem(
        @set:PropertyName("title")
        @get:PropertyName("title")
        var displayName: String = "",
        @set:PropertyName("ref_name")
        @get:PropertyName("ref_name")
        var refName: String = "",
        @set:PropertyName("serving")
        @get:PropertyName("serving")
        var serving: String = "",
        @set:PropertyName("serving_id")
        @get:PropertyName("serving_id")
        var servingId: String? = "",
        @set:PropertyName("serving_unit")
        @get:PropertyName("serving_unit")
        var servingUnit: String = "",
        @set:PropertyName("macros")
        @get:PropertyName("macros")
        var macros: Macros? = null,
        @set:PropertyName("type")
        @get:PropertyName("type")
        var type: String = "",
        @set:PropertyName("quantity")
        @get:PropertyName("quantity")
        var quantity: Double = 1.0,
        @set:PropertyName("thumbnail")
        @get:PropertyName("thumbnail")
        var thumbnail: String = "",
        @set:PropertyName("consumed_qty")
        @get:PropertyName("consumed_qty")
        var consumedQty: Double = 1.0,
        @set:PropertyName("consumed_serving")
        @get:PropertyName("consumed_serving")
        var consumedServing: String = "",
        @set:PropertyName("consumed_serving_id")
        @get:PropertyName("consumed_serving_id")
        var consumedServingId: String = "",
        @set:PropertyName("selected_type")
        @get:PropertyName("selected_type")
        var selectedType: String? = null,
        @set:PropertyName("is_deleted")
        @get:PropertyName("is_deleted")
        var isDeleted: Boolean? = null,
        @set:PropertyName("serving_type")
        @get:PropertyName("serving_type")
        var servingType: String = "",
        @set:PropertyName("last_cat")
        @get:PropertyName("last_cat")
        var lastCategory: String = "",
        @set:PropertyName("isTrainerFoodItem")
        @get:PropertyName("isTrainerFoodItem")
        var isTrainerFoodItem: Boolean? = false,
        @set:PropertyName("systags")
        @get:PropertyName("systags")
        var systags: List<String>? = null,
        @get:PropertyName("image")
        @set:PropertyName("image")
        var image: String? = null,
        @get:PropertyName("image_data")
        @set:PropertyName("image_data")
        var image_data: String? = null,
        @get:PropertyName("image_completed")
        @set:PropertyName("image_completed")
        var image_completed: Boolean? = null,
        @get:PropertyName("autoCal")
        @set:PropertyName("autoCal")
        var autoCal: Boolean? = null,
        @get:PropertyName("fdcId")
        var fdcId: String? = "",
        @get:PropertyName("serving_size")
        @set:PropertyName("serving_size")
        var servingSize: Double = 0.0,
        @get:PropertyName("consumed_serving_size")
        @set:PropertyName("consumed_serving_size")
        var consumedServingSize: Double = 0.0,
) : Model(), Parcelable {

    // This has no backing field, so every read yields the current time, including the read made
    // during Firestore serialization. The stored "_uat" therefore records when the document was
    // written. It lives in the class body, so it is left out of the Parcel, equals and copy.
    @get:PropertyName("_uat")
    val _uat: Timestamp
        get() {
            return Timestamp.now()
        }

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { Macros.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    // Writes fields in exactly the order the private constructor reads them. Adding, removing or
    // reordering a field here without the same change there shifts every later read. Non-null
    // Strings are read back with !!, so they must stay non-null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(refName)
        parcel.writeString(serving)
        parcel.writeString(servingId)
        parcel.writeString(servingUnit)
        // Macros gets a presence flag of 1 followed by its own parcel data, which matches the
        // constructor's flag check before Macros.CREATOR.
        if (macros == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            macros?.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        parcel.writeDouble(quantity)
        parcel.writeString(thumbnail)
        parcel.writeDouble(consumedQty)
        parcel.writeString(consumedServing)
        parcel.writeString(consumedServingId)
        parcel.writeString(selectedType)
        // Each nullable Boolean is written as two ints, or one for null. false writes 1 then 0,
        // and null writes only 0. On read, a first int of 0 makes takeIf return null, so no second
        // int is consumed.
        if (isDeleted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted == true) 1 else 0)
        }
        parcel.writeString(servingType)
        parcel.writeString(lastCategory)
        if (isTrainerFoodItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTrainerFoodItem == true) 1 else 0)
        }
        // Parcel encodes a null list itself, so createStringArrayList returns null for a null
        // systags without a separate flag.
        parcel.writeStringList(systags)
        parcel.writeString(image)
        parcel.writeString(image_data)
        if (image_completed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (image_completed == true) 1 else 0)
        }
        if (autoCal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoCal == true) 1 else 0)
        }
        // fdcId is a nullable String written without a flag, like servingId and selectedType.
        // Parcel's string encoding carries null, and the constructor reads these without !!.
        parcel.writeString(fdcId)
        parcel.writeDouble(servingSize)
        parcel.writeDouble(consumedServingSize)
    }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserFoodItem> {
        override fun createFromParcel(parcel: Parcel): UserFoodItem {
            return UserFoodItem(parcel)
        }

        /**
         * The array starts with every slot null, for Android to fill when it unparcels an array of
         * items.
         */
        override fun newArray(size: Int): Array<UserFoodItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on UserFoodItem, which is where Android looks for
         * a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserFoodItem> = Creator()
    }
}
