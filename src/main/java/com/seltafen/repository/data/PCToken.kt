/*
 * Holds one purchase record that maps to a Firestore document and can be passed between Android
 * components as a Parcelable. PropertyName on each getter and setter binds every property to the
 * Firestore field of the same name. Because every constructor parameter has a null default, a
 * no-argument constructor exists, which Firestore needs to deserialize into the class.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order: three
 * strings, then five flag-prefixed number or boolean values, then three strings.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * All properties are mutable and nullable, so a partly filled document still maps without error.
 */
data class PCToken(

    @get:PropertyName("token")
    @set:PropertyName("token")
    var token: String? = null,

    @get:PropertyName("orderId")
    @set:PropertyName("orderId")
    var orderId: String? = null,

    @get:PropertyName("packageName")
    @set:PropertyName("packageName")
    var packageName: String? = null,

    @get:PropertyName("purchaseTime")
    @set:PropertyName("purchaseTime")
    var purchaseTime: Long? = null,

    @get:PropertyName("purchaseState")
    @set:PropertyName("purchaseState")
    var purchaseState: Int? = null,

    @get:PropertyName("quantity")
    @set:PropertyName("quantity")
    var quantity: Int? = null,

    @get:PropertyName("autoRenewing")
    @set:PropertyName("autoRenewing")
    var autoRenewing: Boolean? = null,

    @get:PropertyName("acknowledged")
    @set:PropertyName("acknowledged")
    var acknowledged: Boolean? = null,

    @get:PropertyName("date")
    @set:PropertyName("date")
    var date: String? = null,

    @get:PropertyName("uid")
    @set:PropertyName("uid")
    var uid: String? = null,

    @get:PropertyName("cid")
    @set:PropertyName("cid")
    var cid: String? = null


) : Parcelable {


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract with createFromParcel, so adding or reordering a field
     * means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(token)
            writeString(orderId)
            writeString(packageName)
            // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
            if (purchaseTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(purchaseTime!!)
            }
            if (purchaseState == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(purchaseState!!)
            }
            if (quantity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quantity!!)
            }
            if (autoRenewing == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // A Parcel has no direct Boolean slot used here, so the value is stored as an Int;
                // for example, autoRenewing = false writes 1 (present) and then 0.
                writeInt(if (autoRenewing!!) 1 else 0)
            }

            if (acknowledged == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (acknowledged!!) 1 else 0)
            }
            // The trailing strings go straight through writeString, which accepts null.
            writeString(date)
            writeString(uid)
            writeString(cid)
        }
    }

    class Creator : Parcelable.Creator<PCToken> {
        /**
         * Named arguments are evaluated in source order, so each flag readInt runs before its
         * value read; for example, a null purchaseTime reads 0, yields null and consumes no Long.
         */
        override fun createFromParcel(parcel: Parcel): PCToken {
            return parcel.run {
                PCToken(
                    token = readString(),
                    orderId = readString(),
                    packageName = readString(),
                    purchaseTime = if (readInt() == 0) null else readLong(),
                    purchaseState = if (readInt() == 0) null else readInt(),
                    quantity = if (readInt() == 0) null else readInt(),
                    autoRenewing = if (readInt() == 0) null else readInt() != 0,
                    acknowledged = if (readInt() == 0) null else readInt() != 0,
                    date = readString(),
                    uid = readString(),
                    cid = readString()
                )
            }
        }

        /**
         * Entries stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<PCToken?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PCToken> = Creator()
    }
}
