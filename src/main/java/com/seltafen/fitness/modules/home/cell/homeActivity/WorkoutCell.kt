/*
 * Turns explore feed items into Workout and WorkoutModel values, and builds program and challenge
 * metadata for one day of the active plan. The converters copy fields across one to one and take
 * the display name from the item's title or localized title. The metadata functions parse a
 * yyyyMMdd date, ask PlanRepository.activePlan for that day's master info, split its day index
 * into week and day, and look up titles in ExploreRepository.cachedExploreSchedules. With no
 * active plan they yield null or an empty list.
 */
package com.seltafen.fitness.modules.home.cell.homeActivity

import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.Workout
import com.seltafen.repository.model.explorehome.ExploreScheduleWorkout
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.program.ChallengeMeta
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.platform.data.domain.trainer.ChallengeType

fun ExploreScheduleWorkout.toWorkoutModel(): WorkoutModel {
    return WorkoutModel(title,
        Workout(id = id, thumbnail = thumbnail, duration = duration, intensity = intensity, targetArea = target_area?.toMutableList(),
            isSingleVideo = is_single_video, altName = alt_name, alt_name_locales = alt_name_locales, altId = alt_id,
            subType = sub_type, distance = distance, intro = intro).apply {
            // The constructor call passes no name, so it is set afterwards; the labelled receiver
            // takes title from the schedule item rather than from the Workout that apply makes the
            // receiver.
            name = this@toWorkoutModel.title
        })
}

/**
 * Same field mapping as toWorkoutModel below, but returns the bare Workout with the localized
 * title as its name.
 */
fun ExploreDataItemItems.toWorkout(): Workout {
    return Workout(id = id, thumbnail = dataThumbnail, duration = duration, intensity = intensity, targetArea = target_area?.toMutableList(),
        isSingleVideo = isSingleVideo, altName = alt_name, alt_name_locales = alt_name_locales, altId = alt_id, name = titleLocalized, distance = distance, intro = intro)

}

fun ExploreDataItemItems.toWorkoutModel(): WorkoutModel {
    return WorkoutModel(titleLocalized,
        Workout(id = id, thumbnail = dataThumbnail, duration = duration, intensity = intensity, targetArea = target_area?.toMutableList(),
            isSingleVideo = isSingleVideo, altName = alt_name, alt_name_locales = alt_name_locales, altId = alt_id, name = titleLocalized, distance = distance, intro = intro))
}

fun getProgramMeta(
    date: String, slot: String?
): ProgramMeta? {
    // planSlot only fills the result; the find below matches the slot exactly as passed.
    val planSlot = if (slot.isNullOrBlank()) "a" else slot
    val referenceDate = DateHelper.parse("yyyyMMdd", date)
    // Takes the first entry for that slot; yields null when there is no active plan, no info for
    // the date or no matching slot.
    return PlanRepository.activePlan?.getMasterInfoForDate(referenceDate)?.find { it.slot == slot }?.let { dateMasterInfo ->

        val weekIndex = dateMasterInfo.dayIndex / 7
        // Remainder within the week, e.g. dayIndex 17 gives weekIndex 2 and dayIndex 3.
        val dayIndex = (dateMasterInfo.dayIndex - (weekIndex * 7))

        ProgramMeta(
            dateMasterInfo.id, ExploreRepository.cachedExploreSchedules.find { it.id == dateMasterInfo.id }?.titleLocalized(),
            planSlot, weekIndex, dayIndex, dateMasterInfo.restricted, dateMasterInfo.hidden, dateMasterInfo.info.chmId
        )
    }
}

/**
 * Collects challenges in two passes, those without a workout and then those with one, appending to
 * completeList.
 */
fun getChallengeMetaList(sDate: String, slot: String?, woSource: String?): List<ChallengeMeta> {
    val completeList = mutableListOf<ChallengeMeta>()
    val planSlot = if (slot.isNullOrBlank()) "a" else slot
    //challenge without WO
    val referenceDate = DateHelper.parse("yyyyMMdd", sDate)
    // First pass keeps OTHER_WORKOUT challenges without a womId from every slot; each gets slot
    // "zero" and an empty womId.
    var list: List<ChallengeMeta>? = PlanRepository.activePlan?.getMasterInfoForDate(
        referenceDate,
        ExploreEntryType.CHALLENGE
    )?.filter { it.info.challengeType == ChallengeType.OTHER_WORKOUT.value && it.info.womId.isNullOrBlank() }
        ?.map { dateMasterInfo ->

            val weekIndex = dateMasterInfo.dayIndex / 7
            val dayIndex = (dateMasterInfo.dayIndex - (weekIndex * 7))

            ChallengeMeta(
                dateMasterInfo.info.id,
                ExploreRepository.cachedExploreSchedules.find { it.id == dateMasterInfo.info.id }
                    ?.titleLocalized(),
                "zero",
                ChallengeType.OTHER_WORKOUT.value,
                "",
                weekIndex,
                dayIndex
            )
        }
    // A null list (no plan or no info) adds nothing, so the result is empty but never null.
    list?.let { completeList.addAll(it) }

    // Explore sources get only the challenges without a workout.
    if (woSource == WorkoutSource.EXPLORE.value)
        return completeList

    //challenge with WO
    list = PlanRepository.activePlan?.getMasterInfoForDate(referenceDate, ExploreEntryType.CHALLENGE)?.filter {
        // Second pass requires the exact slot plus a WORKOUT challenge that has a womId.
        it.slot == slot && it.info.challengeType == ChallengeType.WORKOUT.value && !it.info.womId.isNullOrBlank()
    }?.map { dateMasterInfo ->

        val weekIndex = dateMasterInfo.dayIndex / 7
        val dayIndex = (dateMasterInfo.dayIndex - (weekIndex * 7))

        ChallengeMeta(
            dateMasterInfo.id,
            ExploreRepository.cachedExploreSchedules.find { it.id == dateMasterInfo.id }?.titleLocalized(),
            planSlot, dateMasterInfo.info.challengeType ?: "", dateMasterInfo.info.womId.orEmpty(),
            weekIndex,
            dayIndex
        )
    }
    list?.let { completeList.addAll(it) }
    return completeList
}
