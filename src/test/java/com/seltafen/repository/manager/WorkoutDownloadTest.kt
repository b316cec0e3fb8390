/*
 * Robolectric tests of FileDownloadManagerHelper against the Room DAO from Koin and Robolectric's
 * shadow DownloadManager. Starting a download records a workout row and enqueues requests. The
 * tests poll the DAO until a state appears and mark the shadow request successful to finish a
 * download. They also check that deleting one workout keeps an exercise another workout holds,
 * together with that exercise's request and file.
 */
package com.seltafen.repository.manager

import android.app.DownloadManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwMedia
import com.seltafen.repository.db.entities.DwStatusInfo
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WorkoutDownloadTest {

    /**
     * Fetched from the global Koin context on each access rather than kept in a field.
     */
    private val dao: DwWorkoutDao get() = GlobalContext.get().get()

    /**
     * Runs the query on the IO dispatcher, off the test's main thread, and reads only the first
     * stored workout.
     */
    private fun stored(): DwWorkout? = runBlocking(Dispatchers.IO) { dao.getAllWorkouts().firstOrNull() }

    /** Runs the main looper until [done], for ten seconds at most. */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(100)
        }
    }

    /**
     * Returns the latest row even when the state never arrives, so the assertion reports the state
     * actually stored.
     */
    private fun waitFor(state: DWState): DwWorkout? {
        settle { stored()?.dwStatusInfo?.dwStatus == state }
        return stored()
    }

    /** The download helper is made once per app: an earlier test's would write to that test's database. */
    @Before
    fun resetDownloads() =
        FileDownloadManagerHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    @Test
    fun downloadIsFollowedUntilTheFileIsComplete() {
        val media = DwMedia("http://localhost/wo1.mp4", null, null, "video")
        FileDownloadManagerHelper.getInstance()!!.startDownload(
            DwWorkoutWithDwExercise(DwWorkout("wo1", "ref", "Legs", "workout", null, null, null, media, DwStatusInfo.initialDownloadInfo), emptyList())
        )
        val queued = waitFor(DWState.PENDING)!!
        assertEquals(DWState.PENDING, queued.dwStatusInfo.dwStatus)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Looks up the request by the download id stored in the row and sets its status to
        // successful; the helper must notice this to mark the workout complete.
        shadowOf(shadowOf(manager).getRequest(queued.dwStatusInfo.dwIdentifier)).status = DownloadManager.STATUS_SUCCESSFUL
        val done = waitFor(DWState.COMPLETE)!!
        assertEquals(DWState.COMPLETE, done.dwStatusInfo.dwStatus)
    }

    @Test
    fun deletingAWorkoutKeepsTheExerciseThatAnotherDownloadedWorkoutHolds() {
        fun exercise(id: String) = DwExercise(id, "exercises/$id", id, "exercise", null,
            DwMedia("http://localhost/$id.mp4", null, null, "video"), DwStatusInfo.initialDownloadInfo)
        fun workout(id: String, vararg exercises: String) = DwWorkoutWithDwExercise(
            DwWorkout(id, "ref", id, "workout", null, null, null, null, DwStatusInfo.initialDownloadInfo), exercises.map { exercise(it) })
        fun exercisesOf(id: String) = runBlocking(Dispatchers.IO) { dao.getWorkoutsWithExerciseForId(id)?.dwExercises }
        val helper = FileDownloadManagerHelper.getInstance()!!
        helper.startDownload(workout("wo1", "squat", "lunge"))
        // Waits until both exercises are stored before the second download starts.
        settle { exercisesOf("wo1")?.size == 2 }
        helper.startDownload(workout("wo2", "squat", "plank"))
        settle { exercisesOf("wo2")?.size == 2 }
        // the squat's video, downloaded last for the second workout
        val squat = exercisesOf("wo2")!!.first { it.exeId == "squat" }
        // Writes a file at the squat's local path so the check below can tell whether the deletion
        // removed it.
        File(squat.media!!.mediaLocalUrl!!).writeText("video")

        helper.deleteWorkout("wo2")
        settle { exercisesOf("wo2") == null }
        // Deleting wo2 leaves wo1 with both its exercises, including the shared squat.
        assertEquals(setOf("squat", "lunge"), exercisesOf("wo1")!!.map { it.exeId }.toSet())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The squat's request stays in DownloadManager, and its file stays on disk.
        assertNotNull(shadowOf(manager).getRequest(squat.dwStatusInfo.dwIdentifier))
        assertTrue(File(squat.media!!.mediaLocalUrl!!).isFile)
    }
}
