/*
 * Follows one workout download from start to completion through FileDownloadManagerHelper, the
 * workout table and Robolectric's DownloadManager shadow. The helper queues the file and stores
 * the workout as PENDING with the request id. Once the shadowed request reports success, the
 * stored state moves to COMPLETE.
 */
package com.seltafen.repository.manager

import android.app.DownloadManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwMedia
import com.seltafen.repository.db.entities.DwStatusInfo
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WorkoutDownloadTest {

    /**
     * Looked up from Koin on every access rather than held in a field.
     */
    private val dao: DwWorkoutDao get() = GlobalContext.get().get()

    private fun stored(): DwWorkout? = runBlocking(Dispatchers.IO) { dao.getAllWorkouts().firstOrNull() }

    /**
     * Polls up to 100 times, 100 ms apart, idling the main looper each round, and returns as soon
     * as the first stored workout is in state. If it never gets there, the last stored row is
     * returned, so the assertion reports the real state.
     */
    private fun waitFor(state: DWState): DwWorkout? {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            stored()?.takeIf { it.dwStatusInfo.dwStatus == state }?.let { return it }
            Thread.sleep(100)
        }
        return stored()
    }

    @Test
    fun downloadIsFollowedUntilTheFileIsComplete() {
        val media = DwMedia("http://localhost/wo1.mp4", null, null, "video")
        FileDownloadManagerHelper.getInstance()!!.startDownload(
            DwWorkoutWithDwExercise(DwWorkout("wo1", "ref", "Legs", "workout", null, null, null, media, DwStatusInfo.initialDownloadInfo), emptyList())
        )
        val queued = waitFor(DWState.PENDING)!!
        assertEquals(DWState.PENDING, queued.dwStatusInfo.dwStatus)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The stored dwIdentifier is the DownloadManager request id. Marking that request
        // successful drives the stored state to COMPLETE.
        shadowOf(shadowOf(manager).getRequest(queued.dwStatusInfo.dwIdentifier)).status = DownloadManager.STATUS_SUCCESSFUL
        val done = waitFor(DWState.COMPLETE)!!
        assertEquals(DWState.COMPLETE, done.dwStatusInfo.dwStatus)
    }
}
