/*
 * Carries a workout's identifiers and launch context between Android components as a Parcelable.
 * Getters and helper methods derive the effective workout, the primary program meta, the filtered
 * challenges and the UI visibility flags from these fields and from TrainerRepository.trainer.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same presence markers, or reading will misalign.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.platform.data.domain.program.ChallengeMeta
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.platform.data.domain.trainer.ChallengeType

class WorkoutPassableBundle(
    /**
     * ID of the workout
     */
    var woId: String,
    /**
     * ID of the day
     */
    var dayId: String,
    /**
     * Type of the workout
     */
    var woType: String? = null,
    var baseWorkout: Workout? = null,
    /**
     * Current date associated with the workout
     */
    var selectedDate: String? = null,
    /**
     * Alternate workout index
     */
    var selectedAlternate: Int? = null,
    /**
     * Source of the schedule
     */
    var source: String = "schedule",
    /**
     * Source of launch
     */
    var launchSource: String = "schedule",
    var isLastWeekW: Boolean = false,
    var keyThumbnail: String? = null,
    var alternateWorkouts: List<Workout> = listOf(),
    var programMetaList: List<ProgramMeta> = listOf(),
    var challengeMetaList: List<ChallengeMeta> = listOf()
) : Model(), Parcelable {
    /**
     * When baseWorkout is null, a minimal Workout is built from woId and woType, and a new one is
     * built on every access.
     */
    val workout: Workout
        get() {
            return baseWorkout ?: Workout(id = woId, type = woType)
        }

    /**
     * The first program meta counts as the primary one; this is null when the list is empty.
     */
    val primaryProgramMeta: ProgramMeta?
        get() {
            return programMetaList.getOrNull(0)
        }

    /**
     * Keeps only OTHER_WORKOUT challenges whose womId is blank.
     */
    fun anyWorkoutChallenges(): List<ChallengeMeta> {
        return challengeMetaList.filter { it.type == ChallengeType.OTHER_WORKOUT.value && it.womId.isBlank() }
    }

    /**
     * Program pairs come first, then challenge pairs. For example, two programs and one matching
     * challenge give three pairs in that order.
     */
    fun loggableProgresses(): List<Pair<String, Int?>> {
        val programs = programMetaList.map { Pair(it.id, it.dayIndex) }
        val anyChallenges = anyWorkoutChallenges().map { Pair(it.id, it.getDayIndex()) }
        return programs + anyChallenges
    }

    /**
     * Manual workouts always return true. Otherwise a strict primary program hides the option. If
     * the primary program is not strict, the option shows when the trainer is absent or not
     * strict, or when there are no any-workout challenges. For example, a non-manual workout with
     * a non-strict program, a strict trainer and one matching challenge returns false.
     */
    fun showManualCompletion(): Boolean {
        return woType == "manual" || (!(primaryProgramMeta?.isStrictChallenge ?: false) &&
                (!(TrainerRepository.trainer?.isStrictChallenge() ?: false) || anyWorkoutChallenges().isEmpty()))
    }

    /**
     * A missing primary program meta counts as not a challenge, so the bookmark shows for any
     * non-manual workout without one.
     */
    fun showBookmark(): Boolean {
        return woType != "manual" && (!(primaryProgramMeta?.isChallenge ?: false))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(woId)
        parcel.writeString(dayId)
        parcel.writeString(woType)
        // A 0/1 marker goes before each nullable non-string value so the reader knows whether a
        // value follows.
        if (baseWorkout == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            baseWorkout?.writeToParcel(parcel, flags)
        }
        parcel.writeString(selectedDate)
        if (selectedAlternate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(selectedAlternate!!)
        }
        parcel.writeString(source)
        parcel.writeString(launchSource)
        // The boolean is written as 1 or 0 and read back as not equal to 0.
        parcel.writeInt(if (isLastWeekW) 1 else 0)
        parcel.writeString(keyThumbnail)

        // Each list is written as its size followed by its elements, which is how the reader knows
        // how many to read.
        parcel.writeInt(alternateWorkouts.size)
        for(i in alternateWorkouts) i.writeToParcel(parcel, flags)

        parcel.writeInt(programMetaList.size)
        for(i in programMetaList) i.writeToParcel(parcel, flags)

        parcel.writeInt(challengeMetaList.size)
        for(i in challengeMetaList) i.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkoutPassableBundle> {
            // The !! on woId, dayId, source and launchSource throws if the parcel holds null in
            // those positions.
            override fun createFromParcel(parcel: Parcel): WorkoutPassableBundle {
                return WorkoutPassableBundle(
                    woId = parcel.readString()!!,
                    dayId = parcel.readString()!!,
                    woType = parcel.readString(),
                    baseWorkout = if (parcel.readInt() == 0) null
                    else Workout.CREATOR.createFromParcel(parcel),
                    selectedDate = parcel.readString(),
                    selectedAlternate = if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                    source = parcel.readString()!!,
                    launchSource = parcel.readString()!!,
                    isLastWeekW = parcel.readInt() != 0,
                    keyThumbnail = parcel.readString(),
                    alternateWorkouts = MutableList(parcel.readInt()) {
                        // MutableList calls this initializer once per index in order, so the
                        // elements are read one after another right after their count.
                        Workout.CREATOR.createFromParcel(parcel)
                    },
                    programMetaList = MutableList(parcel.readInt()) {
                        ProgramMeta.CREATOR.createFromParcel(parcel)
                    },
                    challengeMetaList = MutableList(parcel.readInt()) {
                        ChallengeMeta.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            // Required by Parcelable.Creator and returns an array filled with nulls.
            override fun newArray(size: Int): Array<WorkoutPassableBundle?> = arrayOfNulls(size)
        }
    }
}
