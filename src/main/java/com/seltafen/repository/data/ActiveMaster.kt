/*
 * Holds a slot's dated master entries in past, current and next lists, along with the assignment
 * end and plan start times in milliseconds. The id lookups all depend on hasScheduleInFuture. So
 * while either time is null, or the assignment ended before today, they find nothing, whatever the
 * lists hold.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.helper.startOfDay

data class ActiveMaster(
    val past: List<DatedMasterInfo>?,
    val current: List<DatedMasterInfo>?,
    val next: List<DatedMasterInfo>?,
    val assignedTillInMs: Long?,
    val planStartInMs: Long?,
    val slot: String
) {
    /**
     * Builds a fresh list in past, current, next order. A null list adds nothing, so if all three
     * are null the result is empty.
     */
    fun getAll(): List<DatedMasterInfo> = ArrayList<DatedMasterInfo>().apply {
        past?.let {
            addAll(
                it
            )
        }
        current?.let {
            addAll(
                it
            )
        }
        next?.let {
            addAll(
                it
            )
        }
    }

    /**
     * True only when both bounds are set, the plan starts no later than the
     * assignment ends, and the assignment lasts at least until the start of today.
     */
    private fun hasScheduleInFuture(): Boolean {
        assignedTillInMs?.let { assignedTillInMs ->
            planStartInMs?.let {
                if (it > assignedTillInMs) return false
                return assignedTillInMs >= startOfDay()
            }
        }
        return false
    }

    fun futureAdjustedCurrentMaster(id: String): DatedMasterInfo? {
        if (hasScheduleInFuture().not()) return null
        // Returns the first entry whose master id matches, or null when current is null.
        return current?.find { it.master.id == id }
    }

    fun scheduledWorkoutMaster(id: String): DatedMasterInfo? {
        if (hasScheduleInFuture().not()) return null
        return next?.find { it.master.id == id }
    }

    fun isProgramActiveOrScheduled(id: String): Boolean {
        return futureAdjustedCurrentMaster(id) != null || scheduledWorkoutMaster(id) != null
    }
}
