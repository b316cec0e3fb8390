/*
 * Turns raw workout, meal and challenge timing ranges into MasterInfo entries, all built once in
 * the constructor. Workout and challenge input is grouped by slot and copied into per-slot lists,
 * while meals go into one list. A missing duration becomes 1000000 and a missing offset becomes 0.
 * Each list is sorted by start after it is filled, so readers can walk entries in start order.
 */
package com.seltafen.repository.data

import com.seltafen.repository.platform.data.domain.trainer.ChallengeType

class ScheduleMaster(
    womSlottedMap: Map<String, Map<String, List<Range>>>,
    mlmMap: Map<String, List<Range>>,
    chmSlottedMap: Map<String, Map<String, List<Range>>>
) {
    /**
     * Keyed by the outer keys of womSlottedMap; a slot whose timings are all skipped still gets an
     * empty list, because the list is stored before anything is added.
     */
    val workoutMasters: HashMap<String, MutableList<MasterInfo>>
    val mealMasters: MutableList<MasterInfo>
    val challengeMasters: HashMap<String, MutableList<MasterInfo>>

    init {
        workoutMasters = HashMap<String, MutableList<MasterInfo>>()
        mealMasters = mutableListOf<MasterInfo>()
        challengeMasters = HashMap<String, MutableList<MasterInfo>>()

        for ((slot, workouts) in womSlottedMap.entries) {
            val spl: MutableList<MasterInfo> = workoutMasters[slot] ?: ArrayList()
            workoutMasters[slot] = spl

            for ((workoutId, timings) in workouts.entries) {
                for (timing in timings) {
                    // Only timings whose t is exactly true are dropped; timings where t is null or
                    // false are kept.
                    if (timing.t != true) {
                        // Fields are copied from the Range as they are, with defaults filling a
                        // null d or o, and slot records the outer map key.
                        spl.add(
                            MasterInfo(
                                id = workoutId,
                                start = timing.s,
                                duration = timing.d ?: 1000000,
                                offset = timing.o ?: 0,
                                restricted = timing.restricted,
                                hidden = timing.hidden,
                                chmId = timing.chm,
                                futureVisibleDays = timing.hn,
                                endGrace = timing.grc,
                                title = timing.title,
                                slot = slot
                            )
                        )
                    }
                }
            }
            // sortBy is stable, so entries with the same start keep the order in which the maps
            // were iterated.
            if (spl.size > 1) spl.sortBy { it.start }
        }

        for ((mealId, timings) in mlmMap.entries) {
            for (timing in timings) {
                mealMasters.add(
                    MasterInfo(
                        id = mealId,
                        start = timing.s,
                        duration = timing.d ?: 1000000,
                        offset = timing.o ?: 0,
                        slot = "a"
                    )
                )
            }

        }
        // Meals form one flat list across all meal ids, each tagged with slot "a".
        if (mealMasters.size > 1) mealMasters.sortBy { it.start }

        // Lists are stored under the outer map key, yet the slot field of each entry below is
        // always set to "a".
        for ((slot, challenges) in chmSlottedMap.entries) {
            val spl: MutableList<MasterInfo> = challengeMasters[slot] ?: ArrayList()
            challengeMasters[slot] = spl

            for ((chmId, dayData) in challenges.entries) {
                for (day in dayData) {
                    // A null or blank type falls back to ChallengeType.WORKOUT.value, and the
                    // challenge key fills both id and chmId.
                    spl.add(
                        MasterInfo(
                            id = chmId,
                            start = day.s,
                            duration = day.d ?: 1000000,
                            offset = day.o ?: 0,
                            womId = day.wom,
                            chmId = chmId,
                            challengeType = day.type?.takeUnless { it.isBlank() } ?: ChallengeType.WORKOUT.value,
                            futureVisibleDays = day.hn,
                            endGrace = day.grc,
                            title = day.title,
                            slot = "a"
                        )
                    )
                }
            }
            if (spl.size > 1) spl.sortBy { it.start }
        }
    }
}
