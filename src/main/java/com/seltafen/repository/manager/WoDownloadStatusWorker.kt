/*
 * Worker that polls Android's DownloadManager for the workouts stored by DwWorkoutDao. It copies
 * each download's state, byte counts and percentage back into the workout and exercise rows and
 * keeps a progress notification up to date. doWork starts a polling loop on its own IO coroutine
 * and returns success at once, so the loop keeps running after the worker reports completion. Each
 * round reads all workouts, checks those not yet COMPLETE or FAILED one second apart, then starts
 * the next round, and stops once none are left. A failure posts a WorkoutDownloadFailedEvent and
 * shows a separate notification, at most once per workout id for this worker instance.
 */
package com.seltafen.repository.manager

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.WorkoutDownloadFailedEvent
import com.seltafen.repository.R
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.util.ConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Progress and failure use different ids, so progress updates never overwrite a failure notice.
 */
const val WO_DOWNLOAD_NOTIFICATION_ID = 2956
const val WO_DOWNLOAD_FAILED_NOTIFICATION_ID = 2957
/**
 * initNotification and showFailedNotificationNotification repeat these values as literals, so the
 * two must stay the same.
 */
const val WO_DOWNLOAD_CHANNEL_ID = "file_download"
const val WO_DOWNLOAD_CHANNEL_NAME = "Download Progress Notification"

class WoDownloadStatusWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    private val mManager = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val dwWorkoutDao: DwWorkoutDao by inject()
    private val dwExerciseDao: DwExerciseDao by inject()
    /**
     * Guards doWork against starting a second loop on this instance; nothing shown sets it back to
     * false.
     */
    var mInProgress = false
    /**
     * Lives only as long as this worker instance, so a new worker can report the same failed
     * workout again.
     */
    private val failedWorkoutIds = mutableListOf<String>()

    override fun doWork(): Result {
        if (!mInProgress) {
            startDownloaderListener(true)
        }
        // Success is returned while the polling coroutine is still running.
        return Result.success()
    }

    /**
     * init is true only on the first call from doWork. In that case, or when there are no
     * workouts, finding nothing pending only clears the notification. In later rounds it shows the
     * completion notification instead, and then clears that too if any workout failed.
     */
    private fun startDownloaderListener(init: Boolean = false) {
        mInProgress = true
        initNotification()
        // A standalone scope, not tied to the worker, so stopping the worker does not cancel
        // polling.
        CoroutineScope(Dispatchers.IO).launch {
            val workouts = dwWorkoutDao.getAllWorkouts()
            val inProgress = workouts.filter {
                !listOf(DWState.COMPLETE, DWState.FAILED).contains(it.dwStatusInfo.dwStatus)
            }
            if (inProgress.isEmpty()) {
                if (init  || workouts.isEmpty()) {
                    clearNotification()
                    return@launch
                } else {
                    updateNotification(applicationContext.getString(com.seltafen.fitness.support.R.string.workout_download_notification_complete_title), applicationContext.getString(com.seltafen.fitness.support.R.string.workout_download_notification_complete_sub_title), false)
                    if (workouts.any { it.dwStatusInfo.dwStatus == DWState.FAILED }) {
                        clearNotification()
                    }
                    return@launch
                }
            } else {
                updateNotification(applicationContext.getString(com.seltafen.fitness.support.R.string.workout_download_notification_progress_title), applicationContext.getString(com.seltafen.fitness.support.R.string.workout_download_notification_progress_sub_title), true)
            }
            // checkWorkoutDownloadStatus launches its own coroutine and returns at once, so the
            // one-second delay is what spaces the checks; with three pending workouts a round
            // takes at least three seconds.
            for (workout in inProgress) {
                delay(1000)
                withContext(Dispatchers.IO) {
                    checkWorkoutDownloadStatus(workout)
                }
            }
            // Poll again until no download is pending or running
            startDownloaderListener()
        }
    }

    /**
     * Works on the workout row read at the start of the round. A workout with no media sums the
     * downloads of its exercises, while one with media is tracked as a single download.
     */
    private suspend fun checkWorkoutDownloadStatus(workout: DwWorkout) {
        CoroutineScope(Dispatchers.IO).launch {
            if (workout.dwStatusInfo.dwStatus == DWState.COMPLETE)
                return@launch

            if (workout.media == null) {
                val exercisesSet = mutableSetOf<DownloadManagerStatus>()
                val workoutWithExercise = dwWorkoutDao.getWorkoutsWithExerciseForId(workout.woId)
                val workoutTotal = DownloadManagerStatus(workout.dwStatusInfo.dwStatus, 0, 0)
                (workoutWithExercise?.dwExercises ?: return@launch).forEach {
                    val exeStatus = async {
                        getDownloadStatus(it.dwStatusInfo.dwIdentifier)
                    }.await()
                    exercisesSet.add(exeStatus)
                    it.dwStatusInfo.dwStatus = exeStatus.downloadState
                    it.dwStatusInfo.dwBytes = exeStatus.totalDownloadedSize
                    // A failed query can report a total of 0 (for example when no row is found),
                    // so the last known total is kept.
                    if (exeStatus.downloadState != DWState.FAILED)
                        it.dwStatusInfo.dwTotalBytes = exeStatus.totalSize
                    it.dwStatusInfo.dwPercentage = exeStatus.percentage()
                    // Example: exercises at 40/100 and 60/200 bytes give the workout 100/300.
                    workoutTotal.totalDownloadedSize = workoutTotal.totalDownloadedSize.plus(it.dwStatusInfo.dwBytes)
                    workoutTotal.totalSize = workoutTotal.totalSize.plus(it.dwStatusInfo.dwTotalBytes)
                    dwExerciseDao.insertOrReplace(it)
                }
                workout.dwStatusInfo.dwTotalBytes = workoutTotal.totalSize
                workout.dwStatusInfo.dwBytes = workoutTotal.totalDownloadedSize
                workout.dwStatusInfo.dwPercentage = workoutTotal.percentage()

                // Any pending or running exercise makes the workout IN_PROGRESS. Only all-COMPLETE
                // makes it COMPLETE, and a mix of COMPLETE and FAILED makes it FAILED. With no
                // exercises the set is empty, no branch matches and the stored state stays as it
                // was.
                val status = exercisesSet.map { it.downloadState }.toSet()
                when {
                    DWState.PENDING in status || DWState.IN_PROGRESS in status -> {
                        workout.dwStatusInfo.dwStatus = DWState.IN_PROGRESS
                    }
                    status.size == 1 && DWState.COMPLETE in status -> {
                        workout.dwStatusInfo.dwStatus = DWState.COMPLETE
                    }
                    DWState.FAILED in status -> {
                        // Only a failure that carries a reason code is reported; a failure without
                        // one still marks the workout FAILED but posts no event.
                        val failedStatus = exercisesSet.firstOrNull { it.downloadState == DWState.FAILED && it.stateReasonCode != null }
                        if(failedStatus != null) {
                            checkFailedReason(failedStatus, workout.woId)
                        }
                        workout.dwStatusInfo.dwStatus = DWState.FAILED
                    }
                }
                dwWorkoutDao.insertOrReplace(workout)
            } else {
                val status = async {
                    getDownloadStatus(workout.dwStatusInfo.dwIdentifier)
                }.await()
                workout.dwStatusInfo.dwStatus = status.downloadState
                workout.dwStatusInfo.dwBytes = status.totalDownloadedSize
                workout.dwStatusInfo.dwTotalBytes = status.totalSize
                workout.dwStatusInfo.dwPercentage = status.percentage()

                // This does nothing unless the state is FAILED.
                checkFailedReason(status, workout.woId)

                dwWorkoutDao.insertOrReplace(workout)
            }
        }
    }

    /**
     * Reports each workout id once; a null reason becomes 0 in the event, while the notification
     * receives it as null.
     */
    private fun checkFailedReason(status: DownloadManagerStatus, woId: String) {
        if (status.downloadState == DWState.FAILED && !failedWorkoutIds.contains(woId)) {
            failedWorkoutIds.add(woId)
            FitnessEventBus.postEvent(WorkoutDownloadFailedEvent(status.stateReasonCode
                    ?: 0))
            showFailedNotificationNotification(status.stateReasonCode)
        }
    }

    /**
     * The cursor is closed by use. An id with no row yields FAILED with 0/0 bytes and no reason
     * code. A missing status column means FAILED, a missing byte count means 0, and a missing
     * total means 1. COLUMN_REASON is filled for paused downloads as well as failed ones, which is
     * why callers also check the state.
     */
    private suspend fun getDownloadStatus(id: Long) : DownloadManagerStatus {
        val query = DownloadManager.Query()
        query.setFilterById(id)
        val cursor = mManager.query(query)

        return cursor.use { if (cursor.moveToFirst()) {
            val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val dwState = if(statusIndex != -1) {
                getDwState(cursor.getInt(statusIndex))
            } else DWState.FAILED

            val bytesSoFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val bytesSoFar: Long = if (bytesSoFarIndex != -1) {
                cursor.getInt(bytesSoFarIndex).toLong()
            } else 0

            val totalDownloadSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val totalDownloadSize: Long = if (totalDownloadSizeIndex != -1) {
                cursor.getInt(totalDownloadSizeIndex).toLong()
            } else 1

            val downloadManagerStatus = DownloadManagerStatus(dwState, bytesSoFar, totalDownloadSize)

            val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
            if(reasonIndex != -1) {
                downloadManagerStatus.stateReasonCode = cursor.getInt(reasonIndex)
            }

            downloadManagerStatus
        } else {
            DownloadManagerStatus(DWState.FAILED, 0, 0)
        } }
    }

    /**
     * Paused downloads count as PENDING, so they keep the polling loop alive. STATUS_FAILED and
     * any unknown value become FAILED.
     */
    private fun getDwState(status: Int): DWState = when(status) {
        DownloadManager.STATUS_SUCCESSFUL -> DWState.COMPLETE
        DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING -> DWState.PENDING
        DownloadManager.STATUS_RUNNING -> DWState.IN_PROGRESS
        else -> DWState.FAILED
    }

    /**
     * Creates the low-importance channel on first use. startDownloaderListener calls this before
     * updateNotification, which does not create the channel itself.
     */
    private fun initNotification() {
        val notification = NotificationCompat.Builder(applicationContext, "file_download")
        if (notificationManager.getNotificationChannel("file_download") == null) {
            notificationManager.createNotificationChannel(NotificationChannel("file_download", "Download Progress Notification", NotificationManager.IMPORTANCE_LOW))
        }

        notification
            .setSmallIcon(R.drawable.ic_download)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setContentTitle(applicationContext.getString(com.seltafen.fitness.support.R.string.workout_download_notification_init_title))
            .build()

        notificationManager.notify(WO_DOWNLOAD_NOTIFICATION_ID, notification.build())
    }

    /**
     * Insufficient space gets its own title. Any other code, or null, is appended after " Code: ",
     * so a null code reads "Code: null".
     */
    private fun showFailedNotificationNotification(code: Int? = null) {
        val notification = NotificationCompat.Builder(applicationContext, "file_download")
        if (notificationManager.getNotificationChannel("file_download") == null) {
            notificationManager.createNotificationChannel(NotificationChannel("file_download", "Download Progress Notification", NotificationManager.IMPORTANCE_LOW))
        }

        notification
            .setSmallIcon(R.drawable.ic_download)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setContentTitle(if(code != DownloadManager.ERROR_INSUFFICIENT_SPACE) applicationContext.getString(com.seltafen.fitness.support.R.string.downloadFailedTitle) + " Code: " + code else applicationContext.getString(com.seltafen.fitness.support.R.string.downloadFailedInsufficientSpace))
            .build()

        notificationManager.notify(WO_DOWNLOAD_FAILED_NOTIFICATION_ID, notification.build())
    }

    /**
     * Falls back to the fd_highlight color when ConfigUtils gives none. While a download is in
     * progress, FLAG_NO_CLEAR and FLAG_ONGOING_EVENT are added to the built notification so the
     * user cannot dismiss it.
     */
    private fun updateNotification(title: String, message: String, inProgress: Boolean) {
        val notification = NotificationCompat.Builder(applicationContext, "file_download")
        val color = ConfigUtils.getNotificationColor() ?: ContextCompat.getColor(applicationContext, R.color.fd_highlight)
        notification
            .setSmallIcon(R.drawable.ic_download)
            .setAutoCancel(true)
            .setContentIntent(null)
            .setSmallIcon(R.drawable.ic_download)
            .setColor(color)
            .setContentTitle(title)
            .setContentText(message)
         val builder = notification.build()
        if (inProgress) {
            builder.flags = builder.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        } else
            notification.setOngoing(false)

        notificationManager.notify(WO_DOWNLOAD_NOTIFICATION_ID, builder)
    }

    private fun clearNotification() {
        notificationManager.cancel(WO_DOWNLOAD_NOTIFICATION_ID)
    }

    private fun clearFailedNotification() {
        notificationManager.cancel(WO_DOWNLOAD_FAILED_NOTIFICATION_ID)
    }

    /**
     * Looked up again on every access, and throws if the system service is unavailable.
     */
    private val notificationManager: NotificationManager
        get() {
            val context: Context = applicationContext
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager?

            nm ?: throw RuntimeException("Could not access notification manager")
            return nm
        }
}
