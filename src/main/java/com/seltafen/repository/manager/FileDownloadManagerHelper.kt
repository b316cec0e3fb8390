/*
 * Queues a workout's media downloads with Android's DownloadManager and keeps the matching
 * workout, exercise and cross-reference records through the injected DAOs. startDownload,
 * stopWorkoutSingle and deleteWorkout each launch their own IO coroutine and return at once, so
 * callers cannot wait for them, and two calls on the same workout may interleave. startDownload
 * saves every record as PENDING with its DownloadManager id and then restarts the status worker.
 * stopWorkoutSingle cancels those ids and marks the records FAILED, while deleteWorkout cancels
 * and deletes what the workout owns alone. The single instance comes from getInstance, which needs
 * a Koin context that can supply a Context.
 */
package com.seltafen.repository.manager

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.dao.DwWorkoutExerciseCrossRefDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwMedia
import com.seltafen.repository.db.entities.DwStatusInfo
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.inject

/**
 * Downloads a workout's videos for offline use through the system DownloadManager: the
 * workout's own video, or else each exercise's. The downloads are recorded with the workout
 * and its exercises, and WoDownloadStatusWorker follows them to completion.
 */
class FileDownloadManagerHelper private constructor(private val context: Context) : KoinComponent {
    /**
     * Queued downloads are tracked by the long ids this service returns, and removeDownloads
     * cancels them by those ids.
     */
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val dwWorkoutDao: DwWorkoutDao by inject()
    private val dwExerciseDao: DwExerciseDao by inject()
    private val crossRefDao: DwWorkoutExerciseCrossRefDao by inject()

    // Starts (or keeps) the worker that reports the downloads' progress
    fun startListenerService() {
        // With REPLACE, any unfinished work under WORK_NAME is cancelled and a fresh
        // WoDownloadStatusWorker is enqueued in its place.
        WorkManager.getInstance(context).enqueueUniqueWork(
            WORK_NAME, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(WoDownloadStatusWorker::class.java)
        )
    }

    fun startDownload(workoutWithExercise: DwWorkoutWithDwExercise) {
        // Each call gets a new, unowned scope, so nothing cancels the job if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            val workout = workoutWithExercise.dwWorkout
            // All of a workout's files go into workouts/<woId> under the app's external files
            // directory; mkdirs creates missing parents.
            val folder = File(context.getExternalFilesDir(null), "workouts/${workout.woId}").apply { mkdirs() }
            // The workout's own file is named after its id. The result is null when the workout
            // has no media or no usable URL.
            val workoutMedia = workout.media?.let { enqueue(it, File(folder, workout.woId)) }
            // The rebuilt record points at the local media copy when a download was queued, and
            // its status carries the download id, or 0 when nothing was queued.
            dwWorkoutDao.insertOrReplace(
                DwWorkout(
                    workout.woId, workout.reference, workout.name, workout.type, workout.json, workout.exJson,
                    workout.created, workoutMedia?.first ?: workout.media,
                    DwStatusInfo(DWState.PENDING, 0, 0, 0, workoutMedia?.second ?: 0)
                )
            )
            // This checks whether the media is null, not whether its download was queued. A
            // workout whose media has no usable URL therefore downloads neither its own video nor
            // its exercises'.
            if (workout.media == null) {
                workoutWithExercise.dwExercises.forEach { exercise ->
                    val media = exercise.media?.let { enqueue(it, File(folder, exercise.exeId)) }
                    // copy keeps every other exercise field and swaps in the local media and a new
                    // PENDING status.
                    dwExerciseDao.insertOrReplace(
                        exercise.copy(
                            media = media?.first ?: exercise.media,
                            dwStatusInfo = DwStatusInfo(DWState.PENDING, 0, 0, 0, media?.second ?: 0)
                        )
                    )
                    // The cross-reference links the exercise to this workout; deleteWorkout relies
                    // on these links to find exercises that other workouts share.
                    crossRefDao.insertOrReplaceItem(DwWorkoutDwExerciseCrossRef(workout.woId, exercise.exeId))
                }
            }
            // The worker is started only after every record has been written.
            startListenerService()
        }
    }

    // Cancels the workout's downloads; it is kept as a failed download
    fun stopWorkoutSingle(woId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // An unknown workout id does nothing.
            val data = dwWorkoutDao.getWorkoutsWithExerciseForId(woId) ?: return@launch
            // The downloads are cancelled before the records are rewritten.
            removeDownloads(data)
            data.dwWorkout.dwStatusInfo.dwStatus = DWState.FAILED
            dwWorkoutDao.insertOrReplace(data.dwWorkout)
            data.dwExercises.forEach {
                // Exercises that already finished keep COMPLETE; every exercise is saved again
                // either way.
                if (it.dwStatusInfo.dwStatus != DWState.COMPLETE) it.dwStatusInfo.dwStatus = DWState.FAILED
                dwExerciseDao.insertOrReplace(it)
            }
        }
    }

    // Cancels the workout's downloads and removes its files and records; an exercise that another
    // downloaded workout also holds keeps its record, download and file
    fun deleteWorkout(woId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = dwWorkoutDao.getWorkoutsWithExerciseForId(woId) ?: return@launch
            // These are the ids of exercises held by any other downloaded workout. For example,
            // with workouts A {e1, e2} and B {e2}, deleting A gives [e2].
            val shared = dwWorkoutDao.getAllWorkouts().filter { it.woId != woId }
                .flatMap { dwWorkoutDao.getWorkoutsWithExerciseForId(it.woId)?.dwExercises.orEmpty() }.map { it.exeId }
            // Continuing that example, own keeps only e1, so only e1's download is cancelled and
            // only its record is deleted.
            val own = data.copy(dwExercises = data.dwExercises.filter { it.exeId !in shared })
            // These are the local paths of shared exercises, whose files must survive the folder
            // cleanup.
            val kept = data.dwExercises.filter { it.exeId in shared }.mapNotNull { it.media?.mediaLocalUrl }
            removeDownloads(own)
            File(context.getExternalFilesDir(null), "workouts/$woId").apply {
                // Files are compared by absolute path, the same form enqueue stored as
                // mediaLocalUrl. If a kept file remains, the folder is not empty, so its delete
                // does nothing.
                listFiles()?.filter { it.absolutePath !in kept }?.forEach { it.deleteRecursively() }
                delete()
            }
            // Every link of this workout is removed, including links to shared exercises, whose
            // records stay in place.
            crossRefDao.deleteAll(data.dwExercises.map { DwWorkoutDwExerciseCrossRef(woId, it.exeId) })
            dwExerciseDao.deleteAll(own.dwExercises)
            dwWorkoutDao.deleteItem(data.dwWorkout)
        }
    }

    private fun removeDownloads(data: DwWorkoutWithDwExercise) {
        // Ids of 0 or below are dropped, so records with nothing queued are skipped.
        val ids = (listOf(data.dwWorkout.dwStatusInfo.dwIdentifier) + data.dwExercises.map { it.dwStatusInfo.dwIdentifier })
            .filter { it > 0 }
        // The call is made only when there is at least one id to cancel.
        if (ids.isNotEmpty()) downloadManager.remove(*ids.toLongArray())
    }

    // Queues the media's file into the target; the media then points at the local copy
    private fun enqueue(media: DwMedia, target: File): Pair<DwMedia, Long>? {
        // The downloadable URL is used when it is not null, and mediaUrl only when it is null. A
        // null, empty or blank URL queues nothing and returns null, so a blank downloadable URL
        // never falls back to mediaUrl.
        val url = (media.mediaDownloadableUrl ?: media.mediaUrl)?.takeIf { it.isNotBlank() } ?: return null
        val request = DownloadManager.Request(Uri.parse(url))
            .setDestinationUri(Uri.fromFile(target))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        // The download is queued to write straight into target, and no notification is shown for
        // it.
        val id = downloadManager.enqueue(request)
        // The returned media points at the target file's absolute path, and the id is what the
        // status record stores.
        return Pair(media.copy(mediaLocalUrl = target.absolutePath), id)
    }

    companion object {
        /**
         * This one name keeps a single status worker, whichever method starts it.
         */
        private const val WORK_NAME = "workout_download_status"
        /**
         * The instance is cached after the first successful lookup; getInstance is synchronized,
         * so concurrent first calls create one instance.
         */
        private var instance: FileDownloadManagerHelper? = null

        // The helper for the running app; null before the app has started its Koin container
        @Synchronized
        fun getInstance(): FileDownloadManagerHelper? = instance
            ?: GlobalContext.getOrNull()?.get<Context>()?.let { FileDownloadManagerHelper(it.applicationContext) }
                ?.also { instance = it }
    }
}
