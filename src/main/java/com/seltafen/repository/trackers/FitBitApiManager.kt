/*
 * Keeps the user's Fitbit tokens on the profile document and serves each day's activity from a
 * TrackerCache. isConnected and saveUserAccessToken both go through UserRepository.currentUser, so
 * they read and write the same profile. Every request to the Fitbit web service returns a Failure
 * carrying one shared exception instance. connectFlow and updateCache share the cache, keyed by
 * day id. toDayActivityWrap turns a Fitbit summary into the app's day record.
 */
package com.seltafen.repository.trackers

import android.app.Activity
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.DayActivity
import com.seltafen.repository.data.FitBitInfo
import com.seltafen.repository.model.fitbit.FitBitActivityLogResponse
import com.seltafen.repository.model.fitbit.FitBitRefreshUserTokenRequest
import com.seltafen.repository.model.fitbit.FitBitUserActivityResponse
import com.seltafen.repository.model.fitbit.FitBitUserTokenResponse
import com.seltafen.repository.util.FitnessTracker
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.Flow

/**
 * Fitbit's web service, reached with the user's Fitbit sign-in, is not rebuilt here: there is no
 * Fitbit account to sign in to, so requests to it fail. The user's tokens are kept on the
 * profile; what Fitbit reported before stays in the cache by day.
 */
object FitBitApiManager {
    private val unavailable = IllegalStateException("Fitbit is not available")
    internal val cache = TrackerCache()

    /**
     * A non-blank access token means connected. No current user, no Fitbit info or a blank token
     * all read as not connected.
     */
    fun isConnected(): Boolean = !UserRepository.currentUser?.user?.fitBitInfo?.accessToken.isNullOrBlank()

    // Stores the user's Fitbit tokens on the profile; null disconnects Fitbit
    fun saveUserAccessToken(info: FitBitInfo?) {
        // With no current user or remote path, nothing is written.
        val path = UserRepository.currentUser?.remotePath ?: return
        val value: Any = info?.let {
            mapOf("accessToken" to it.accessToken, "refreshToken" to it.refreshToken, "userId" to it.userId)
        } ?: FieldValue.delete()
        // With SetOptions.merge only the fitbit field is touched. FieldValue.delete() removes it,
        // and the map form writes its three keys while the rest of the profile stays. The write is
        // not awaited, so the method returns before it completes.
        FirebaseFirestore.getInstance().document(path).set(mapOf("fitbit" to value), SetOptions.merge())
    }

    fun startAuthorizationFlowInBrowser(activity: Activity) {
        dump("Fitbit sign-in is not available here")
    }

    // There is no Fitbit session to end, so revoking always succeeds
    suspend fun revokeUserAccessToken(): Result<Unit> = Result.Success(Unit)

    suspend fun getUserActivitiesData(token: String, userId: String, date: String): Result<FitBitUserActivityResponse> =
        Result.Failure(unavailable)

    suspend fun getActivityLogsFrom(token: String, userId: String, afterDate: String): Result<FitBitActivityLogResponse> =
        Result.Failure(unavailable)

    suspend fun refreshUserAccessToken(request: FitBitRefreshUserTokenRequest): Result<FitBitUserTokenResponse> =
        Result.Failure(unavailable)

    fun connectFlow(dayId: String): Flow<DayActivityWrap?> = cache.flow(dayId)

    fun updateCache(dayId: String, wrap: DayActivityWrap) = cache.put(dayId, wrap)
}

// The day's totals of a Fitbit activity summary
fun FitBitUserActivityResponse.toDayActivityWrap(date: String): DayActivityWrap = DayActivityWrap(
    date, date, DayActivity(
        steps = summary?.steps,
        flights = summary?.floors,
        distance_travelled = summary?.distances?.firstOrNull { it.activity == "total" }?.distance,
        energy = summary?.activityCalories,
        source = FitnessTracker.FITBIT.value
    )
)
