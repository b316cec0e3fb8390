/*
 * Defines a workout card for the dashboard that can be written into an Android Parcel and rebuilt
 * from one. It passes the Workouts section type and its two order values up to DashboardCell.
 * writeToParcel and createFromParcel must touch the fields in exactly the same order. Nullable
 * numbers, the nullable boolean and the alternatives list are each written after an int flag: 0
 * for null, 1 for present. Alternatives are themselves WorkoutCardCells, so both directions
 * recurse into nested cells.
 */
package com.seltafen.fitness.modules.home.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.data.Workout
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * Only completePercentage and selectedAltIndex are var, so they are the only fields that can
 * change after construction; isIntro and tags can be left out by callers and fall back to their
 * defaults.
 */
data class WorkoutCardCell(val designType: DesignType,
                           val sectionOrder: Int,
                           val intraSectionOrder: Int,
                           val aspect: Float,
                           val minHeight: Int,
                           val showProgress: Boolean,
                           val id: String,
                           val type: String?,
                           val subType: String?,
                           val name: String,
                           val bgUrl: String?,
                           val duration: Int,
                           val distance: Float?,
                           var completePercentage: Float,
                           val targets: List<String>,
                           val alts: List<WorkoutCardCell>?,
                           val workout: Workout,
                           val sourceSlot: String?,
                           val isOptional: Boolean?,
                           var selectedAltIndex: Int,
                           val color: Int?,
                           val isIntro: Boolean = false,
                           val tags: List<String>? = null
) : DashboardCell(SectionType.Workouts.type, sectionOrder, intraSectionOrder), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(designType.name)
        out.writeInt(sectionOrder)
        out.writeInt(intraSectionOrder)
        out.writeFloat(aspect)
        out.writeInt(minHeight)
        // The read side uses readInt() != 0, so any nonzero int comes back as true.
        out.writeInt(if (showProgress) 1 else 0)
        out.writeString(id)
        out.writeString(type)
        out.writeString(subType)
        out.writeString(name)
        out.writeString(bgUrl)
        out.writeInt(duration)
        // For example, a distance of 3.5 writes 1 then 3.5, but null writes only 0; the reader
        // checks the flag before deciding whether to read a float.
        if (distance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(distance)
        }
        out.writeFloat(completePercentage)
        out.writeStringList(targets)
        if (alts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Alternatives follow their count directly, without per-item markers
            out.writeInt(alts.size)
            for (cell in alts) {
                // Each alternative writes its full layout, including its own alts, so the nesting
                // is preserved; the reader mirrors this by calling createFromParcel once per
                // counted item.
                cell.writeToParcel(out, flags)
            }
        }
        // writeParcelable records the Workout's class name, and the reader resolves it through
        // WorkoutCardCell's class loader.
        out.writeParcelable(workout, flags)
        out.writeString(sourceSlot)
        // A present value takes two ints: false is written as 1, 0 and true as 1, 1, while null is
        // written as a single 0.
        if (isOptional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isOptional) 1 else 0)
        }
        out.writeInt(selectedAltIndex)
        if (color == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(color)
        }
        out.writeInt(if (isIntro) 1 else 0)
        // tags may be null; writeStringList accepts null and createStringArrayList then returns
        // null, which matches the nullable parameter.
        out.writeStringList(tags)
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static field with that name, which is the
     * field the Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<WorkoutCardCell> {
        override fun createFromParcel(parcel: Parcel): WorkoutCardCell {
            // Arguments are read in write order. The !! on designType, id, name, targets and
            // workout throw if those slots read back null, and valueOf throws for an unknown enum
            // name.
            return WorkoutCardCell(parcel.readString()?.let { DesignType.valueOf(it) }!!,
                                   parcel.readInt(),
                                   parcel.readInt(),
                                   parcel.readFloat(),
                                   parcel.readInt(),
                                   parcel.readInt() != 0,
                                   parcel.readString()!!,
                                   parcel.readString(),
                                   parcel.readString(),
                                   parcel.readString()!!,
                                   parcel.readString(),
                                   parcel.readInt(),
                                   if (parcel.readInt() == 0) null else parcel.readFloat(),
                                   parcel.readFloat(),
                                   parcel.createStringArrayList()!!,
                                   if (parcel.readInt() == 0) null else {
                                       // The count written before the items sizes the list, and
                                       // each recursive call consumes exactly one nested cell.
                                       val size = parcel.readInt()
                                       val list = ArrayList<WorkoutCardCell>(size)
                                       for (i in 0 until size) {
                                           list.add(createFromParcel(parcel))
                                       }
                                       list
                                   },
                                   parcel.readParcelable<Workout>(WorkoutCardCell::class.java.classLoader)!!,
                                   parcel.readString(),
                                   if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                                   parcel.readInt(),
                                   if (parcel.readInt() == 0) null else parcel.readInt(),
                                   parcel.readInt() != 0,
                                   parcel.createStringArrayList())
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<WorkoutCardCell?> {
            return arrayOfNulls(size)
        }
    }
}
