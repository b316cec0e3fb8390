/*
 * Keeps the trainer's explore schedules and challenges in memory, filled by one snapshot listener
 * on the trainer's explore collection. Reading either list starts that listener once and returns
 * whatever the last snapshot set. The first read therefore returns an empty list, and later reads
 * see the data. The fields of each listed document are entries keyed by id, which parse turns into
 * typed objects with that id added.
 */
package com.seltafen.repository.core

import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.model.explorehome.ExploreChallenge
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson

/**
 * The trainer's explore programs (schedules) and challenges, kept from the trainer's "explore"
 * documents "schedules" and "challenges", each keyed by id. The first read starts listening.
 */
object ExploreRepository {
    private val gson = Gson()
    private var registration: ListenerRegistration? = null
    private var schedules: List<ExploreSchedule> = emptyList()
    private var challenges: List<ExploreChallenge> = emptyList()

    /**
     * The current list is returned before listen runs, so new data shows up only on a later read.
     */
    @get:JvmName("cachedExploreSchedules")
    val cachedExploreSchedules: List<ExploreSchedule>
        get() = schedules.also { listen() }

    fun getCachedExploreSchedules(): List<ExploreSchedule> = cachedExploreSchedules

    fun getCachedExploreChallenges(): List<ExploreChallenge> = challenges.also { listen() }

    // Each entry keyed by its id
    private fun <T> parse(data: Map<String, Any>?, type: Class<T>): List<T> =
        data?.mapNotNull { (id, entry) ->
            runCatching { gson.fromJson(gson.toJsonTree((entry as? Map<*, *>).orEmpty() + ("id" to id)), type) }.getOrNull()
        } ?: emptyList()

    private fun listen() {
        // Only one listener is ever registered. Without a trainer none is registered, so a later
        // read tries again.
        if (registration != null) return
        val path = TrainerRepository.getTrainer()?.subCollection(TrainerWrap.SubCollections.EXPLORE) ?: return
        // Documents other than schedules and challenges are ignored, and a null snapshot leaves
        // both lists as they were. In parse, an entry that is not a map becomes just its id, and
        // an entry Gson cannot convert is dropped.
        registration = FirebaseFirestore.getInstance().collection(path).addSnapshotListener { snapshot, _ ->
            snapshot?.documents?.forEach { doc ->
                when (doc.id) {
                    "schedules" -> schedules = parse(doc.data, ExploreSchedule::class.java)
                    "challenges" -> challenges = parse(doc.data, ExploreChallenge::class.java)
                }
            }
        }
    }
}
