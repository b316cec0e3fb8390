/*
 * Keeps the Health Connect link as a shared-preference flag and offers a permission-request
 * contract, while reads from the service itself always throw, so this tracker's day values come
 * only from the per-day cache that updateCache fills. A screen implementing HealthConnectContract
 * passes its launcher to startHealthConnectConnection. The contract turns the requested set into
 * an intent and parses the granted set back. validateActivityResultPermissions then checks that
 * every read permission came back, and setHealthConnectPrefStatus records the outcome that
 * isConnected reads later. toDayActivityWrap maps an aggregation into the app's day activity,
 * tagged with this tracker's source value.
 */
package com.seltafen.repository.trackers

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.StepsRecord
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.data.DayActivity
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FitnessTracker
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

// A screen that asks for the Health Connect permissions and hears the answer
interface HealthConnectContract {
    /**
     * Launcher that startHealthConnectConnection fires with the full permission set.
     */
    var healthConnectRequestPermission: ActivityResultLauncher<Set<String>>

    fun onHealthConnectPermissionResult(permissions: Set<String>)
}

/**
 * Health Connect, a device service, is not rebuilt here: no Health Connect app grants the
 * permissions on this machine, so it stays disconnected and reading from it fails. What it
 * reported before stays in the cache by day.
 */
object HealthConnectApi : KoinComponent {
    /**
     * Preference key for the connected flag; when the key is absent, isConnected reads false.
     */
    private const val CONNECTED = "health_connect_connected"
    private const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
    /**
     * The full set a grant must cover: validateActivityResultPermissions fails if any one of these
     * five is missing, heart rate included.
     */
    private val PERMISSIONS = setOf(
        "android.permission.health.READ_STEPS",
        "android.permission.health.READ_DISTANCE",
        "android.permission.health.READ_FLOORS_CLIMBED",
        "android.permission.health.READ_ACTIVE_CALORIES_BURNED",
        "android.permission.health.READ_HEART_RATE"
    )
    private val preference: AppPreference by inject()
    internal val cache = TrackerCache()

    // Asks the Health Connect app for the permissions; the answer is the set it granted
    val requestHealthConnectResultContract = object : ActivityResultContract<Set<String>, Set<String>>() {
        // The requested permissions travel as a string array extra under "permissions".
        override fun createIntent(context: Context, input: Set<String>) =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra("permissions", input.toTypedArray())

        // The result code is ignored. A missing intent or a missing "granted" extra, as on a
        // cancelled request, gives an empty set, which then fails validation.
        override fun parseResult(resultCode: Int, intent: Intent?): Set<String> =
            intent?.getStringArrayExtra("granted")?.toSet() ?: emptySet()
    }

    fun isConnected(): Boolean = preference.getSharedPrefs().getBoolean(CONNECTED, false)

    fun startHealthConnectConnection(launcher: ActivityResultLauncher<Set<String>>) = launcher.launch(PERMISSIONS)

    /**
     * Extra granted permissions don't matter, but a missing one does: four of the five granted
     * returns false.
     */
    fun validateActivityResultPermissions(permissions: Set<String>): Boolean = permissions.containsAll(PERMISSIONS)

    fun setHealthConnectPrefStatus(connected: Boolean) {
        preference.getSharedPrefs().edit().putBoolean(CONNECTED, connected).apply()
    }

    // No Health Connect app holds the permissions here
    suspend fun isHealthConnectConnectedWithPermissions(): Boolean = false

    /**
     * Only clears the flag, and always reports success.
     */
    suspend fun revokeHealthConnectConnection(): Boolean {
        setHealthConnectPrefStatus(false)
        return true
    }

    /**
     * Always throws IllegalStateException, so no aggregation ever comes from here; callers must
     * handle the exception.
     */
    suspend fun getHomeData(start: Instant, end: Instant): AggregationResult =
        throw IllegalStateException("Health Connect is not available")

    suspend fun syncCaloriesHeartRate(start: Instant, end: Instant): AggregationResult =
        throw IllegalStateException("Health Connect is not available")

    /**
     * Flow of the day's cached wrap; it holds null until updateCache stores a wrap for that day
     * id.
     */
    fun connectFlow(dayId: String): Flow<DayActivityWrap?> = cache.flow(dayId)

    fun updateCache(dayId: String, wrap: DayActivityWrap) = cache.put(dayId, wrap)
}

/**
 * Each field stays null when the aggregation has no value for its metric. Counts and kilocalories
 * are truncated to Int, so 312.8 kcal becomes 312. The same date goes to both of the wrap's first
 * two arguments.
 */
fun AggregationResult.toDayActivityWrap(date: String): DayActivityWrap = DayActivityWrap(
    date, date, DayActivity(
        steps = this[StepsRecord.COUNT_TOTAL]?.toInt(),
        flights = this[FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL]?.toInt(),
        distance_travelled = this[DistanceRecord.DISTANCE_TOTAL]?.inKilometers,
        energy = this[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]?.inKilocalories?.toInt(),
        source = FitnessTracker.HEALTH_CONNECT.value
    )
)
