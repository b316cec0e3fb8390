/*
 * Carries one group-class time slot for a list and turns it into an Android Parcel and back, so it
 * can pass between components. writeToParcel and createFromParcel must handle the fields in the
 * same order, because a Parcel is read in sequence. Each nullable number or collection is preceded
 * by a 0/1 presence flag. Nested slots in slotList go through the same pair of methods
 * recursively, so a slot and its children share one stream.
 */
package com.seltafen.fitness.modules.groupClasses

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.GCUserData

data class GroupClassSlotCell(
    val time: String? = null,
    val id: String? = null,
    val mode: String? = null,
    var availableSlots: Int? = null,
    var bufferCount: Int? = null,
    var isSelected: Boolean = false,
    var isLast: Boolean = false,
    var slotList: List<GroupClassSlotCell>? = null,
    var users: Map<String, GCUserData>? = null,
    var bookingStatus: String? = null,
    var duration: Int? = null,
    var status: AppointmentStatus = AppointmentStatus.NONE
) : Cell, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is time, id, mode, availableSlots, bufferCount, isSelected, isLast, slotList,
     * users, bookingStatus, duration, status; changing it here without changing createFromParcel
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeString(id)
        parcel.writeString(mode)
        // A null Int becomes a single 0; a value becomes 1 followed by the value, so 5 is written
        // as 1 then 5.
        if (availableSlots == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(availableSlots!!)
        }
        if (bufferCount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(bufferCount!!)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isLast) 1 else 0)
        if (slotList == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count tells the reader how many nested cells follow, and each child writes its
            // whole field sequence inline.
            parcel.writeInt(slotList!!.size)
            slotList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (users == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(users!!.size)
            users?.forEach { k, u ->
                parcel.writeString(k)
                parcel.writeParcelable(u, flags)
            }
        }

        parcel.writeString(bookingStatus)

        if (duration == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        }
        // Status is stored by its constant name and read back with valueOf, which throws if the
        // name has no matching constant.
        parcel.writeString(status.name)
    }

    companion object CREATOR : Parcelable.Creator<GroupClassSlotCell> {
        override fun createFromParcel(parcel: Parcel): GroupClassSlotCell {

            val time = parcel.readString()
            val id = parcel.readString()
            val mode = parcel.readString()
            val availableSlots = if (parcel.readInt() == 0) null
            else parcel.readInt()
            val bufferCount = if (parcel.readInt() == 0) null
            else parcel.readInt()

            val isSelected = if (parcel.readInt() == 0) false
            else true
            val isLast = parcel.readInt() != 0
            val slotList = if (parcel.readInt() == 0) null
            else {
                val size = parcel.readInt()
                val cellArray = mutableListOf<GroupClassSlotCell>()
                for (i in 0 until size) {
                    cellArray.add(GroupClassSlotCell.createFromParcel(parcel))
                }
                cellArray
            }

            val usersMap = if (parcel.readInt() == 0) null
            else {
                val usersNum = parcel.readInt()
                val usersMap = mutableMapOf<String, GCUserData>()
                for (i in 0 until usersNum) {
                    val id = parcel.readString()
                    val d =
                        parcel.readParcelable<GCUserData>(GroupClassSlotCell::class.java.classLoader)
                    // An entry whose value reads back as null is dropped, so the rebuilt map can
                    // hold fewer entries than the written count.
                    d?.let { usersMap[id!!] = it }
                }
                usersMap
            }
            val bookingStatus = parcel.readString()
            val duration =  if (parcel.readInt() == 0) null
            else parcel.readInt()

            return GroupClassSlotCell(
                time,
                id,
                mode,
                availableSlots,
                bufferCount,
                isSelected,
                isLast,
                slotList,
                usersMap,
                bookingStatus,
                duration,
                AppointmentStatus.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Required by Parcelable.Creator for arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<GroupClassSlotCell?> {
            return arrayOfNulls(size)
        }
    }
}
