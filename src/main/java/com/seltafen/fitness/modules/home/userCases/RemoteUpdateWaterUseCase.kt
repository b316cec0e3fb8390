/*
 * Keeps a user's water days in one aggregate document keyed by day. Each day holds its logs keyed
 * by id under "logs" and their sum under "total". getLogs reads and parses one day. setLogs
 * rebuilds one day, writes the whole document back and returns the new total.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * One glass of water logged on a day: its volume in ml and when it was drunk.
 */
data class WaterLog(val id: String, val volume: Double, val time: Long)

/**
 * Reads and writes a user's water days in their water aggregate: each day (yyyyMMdd) holds its
 * logs and their total.
 */
class RemoteUpdateWaterUseCase(private val firestore: FirebaseFirestore) {

    /**
     * Every read and write goes to the single "water" aggregate document of the user.
     */
    private fun document(userId: String) =
        firestore.document(FBCollection.UserAggregate.getDocPath(userId, WATER_AGGREGATE))

    suspend fun getLogs(userId: String, dayId: String): List<WaterLog> {
        // A missing document or day, or a day that is not a map, gives an empty list.
        val day = document(userId).get().await().get(dayId) as? Map<*, *>
        return parseLogs(day)
    }

    /**
     * Replaces the day's logs and sets its total to their sum, which it returns.
     */
    suspend fun setLogs(userId: String, dayId: String, logs: List<WaterLog>): Double {
        // The total is recomputed from the given logs; it is never added to the stored one, so an
        // empty list stores 0.
        val total = logs.sumOf { it.volume }
        val day = mapOf(
            "total" to total,
            "logs" to logs.associate { it.id to mapOf("volume" to it.volume, "time" to it.time) }
        )
        // Reads the whole document and replaces only this day's entry; a missing document starts
        // from an empty map.
        val days = document(userId).get().await().data.orEmpty() + (dayId to day)
        // A plain set without merge writes the whole map back in place of the document.
        document(userId).set(days).await()
        return total
    }

    companion object {
        const val WATER_AGGREGATE = "water"

        /**
         * Tolerant parsing: a log value that is not a map is skipped, and a missing volume or time
         * becomes 0.
         */
        fun parseLogs(day: Map<*, *>?): List<WaterLog> =
            (day?.get("logs") as? Map<*, *>)?.mapNotNull { (id, log) ->
                val map = log as? Map<*, *> ?: return@mapNotNull null
                // Logs come back sorted by time, oldest first, whatever order the stored map has.
                WaterLog(id.toString(), doublify(map["volume"]) ?: 0.0, (map["time"] as? Number)?.toLong() ?: 0L)
            }?.sortedBy { it.time } ?: emptyList()
    }
}
