/*
 * Routes each tracker question to the matching tracker object by switching on FitnessTracker:
 * connection checks, finding the connected tracker and reading cached day values.
 * updateProfileWearables writes the chosen tracker's value to the signed-in user's profile
 * document.
 */
package com.seltafen.repository.trackers

import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.FitnessTracker
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Which fitness tracker the user connected, and what it reported per day.
 */
object TrackerManager {

    fun isTrackerConnected(tracker: FitnessTracker): Boolean = when (tracker) {
        FitnessTracker.FITBIT -> FitBitApiManager.isConnected()
        FitnessTracker.GOOGLE_FIT -> GoogleFitApi.isConnected()
        FitnessTracker.HEALTH_CONNECT -> HealthConnectApi.isConnected()
    }

    /**
     * Checks trackers in the enum's declaration order, so if several are connected the first
     * declared one wins: Google Fit, then Fitbit, then Health Connect.
     */
    fun getConnectedTracker(): FitnessTracker? = FitnessTracker.values().firstOrNull { isTrackerConnected(it) }

    fun isAnyTrackerConnected(): Boolean = getConnectedTracker() != null

    // Records on the profile which tracker the user's activity comes from
    fun updateProfileWearables(tracker: FitnessTracker) {
        // Without a signed-in user with a remote path, nothing is written.
        val path = UserRepository.currentUser?.remotePath ?: return
        // Merge keeps the profile's other fields; the returned write task is not awaited.
        FirebaseFirestore.getInstance().document(path).set(mapOf("wearable" to tracker.value), SetOptions.merge())
    }

    // The day's value of one activity as the tracker reported it; 0 when nothing was reported
    fun getCacheValueFromTracker(dayId: String, type: ActivityViewType, tracker: FitnessTracker): Float {
        // A day missing from the tracker's cache, or a wrap with no day activity, yields 0.
        val day = when (tracker) {
            FitnessTracker.FITBIT -> FitBitApiManager.cache.get(dayId)
            FitnessTracker.GOOGLE_FIT -> GoogleFitApi.cache.get(dayId)
            FitnessTracker.HEALTH_CONNECT -> HealthConnectApi.cache.get(dayId)
        }?.dayActivity ?: return 0f
        // A metric the tracker left null also reads 0, so a missing reading and a real zero look
        // the same to callers.
        return when (type) {
            ActivityViewType.STEPS -> day.steps?.toFloat()
            ActivityViewType.ENERGY_BURNED -> day.energy?.toFloat()
            ActivityViewType.DISTANCE_TRAVELLED -> day.distance_travelled?.toFloat()
            ActivityViewType.FLIGHTS_CLIMBED -> day.flights?.toFloat()
            ActivityViewType.MOVE_MINUTES -> day.move_minutes?.toFloat()
        } ?: 0f
    }
}
