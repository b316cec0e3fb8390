/*
 * Exercises the Room database, and the repositories over it, under Robolectric. Each test takes
 * FitnessDB or a DAO from the Koin global context, writes rows, then reads them back through DAO
 * calls, LiveData or repository helpers. Non-suspending reads go through io on Dispatchers.IO.
 * LiveData is read with valueWhen, which drives the main looper until a wanted value arrives. The
 * database is closed after every test.
 */
package com.seltafen.repository.db

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.common.UploadState
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.db.entities.ChatMedia
import com.seltafen.repository.db.entities.ChatReact
import com.seltafen.repository.db.entities.ChatReply
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwMedia
import com.seltafen.repository.db.entities.DwStatusInfo
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef
import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.GroupPart
import com.seltafen.repository.db.entities.UnreadNotification
import com.seltafen.repository.db.entities.UploadFile
import com.seltafen.repository.db.entities.UserChat
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FitnessDBTest {

    private lateinit var db: FitnessDB

    @Before
    fun open() {
        // Taken from Koin rather than built here, and close() releases it after each test.
        db = GlobalContext.get().get()
    }

    @After
    fun close() {
        db.close()
    }

    /**
     * Runs a blocking DAO call on Dispatchers.IO and waits for its result, which keeps those reads
     * off the test thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * Observes forever and pumps the main looper every 10 ms, for up to 5 s, until check passes.
     * The observer is removed before returning. The last value is returned even after the
     * deadline, so a failing assertion shows what actually arrived.
     */
    private fun <T> LiveData<T>.valueWhen(check: (T?) -> Boolean): T? {
        var latest: T? = null
        val observer = Observer<T> { latest = it }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 5000
        while (!check(latest) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        return latest
    }

    /**
     * Builds a chat in the given group, with its times and second field derived from date. Its
     * media identifier is file-<id>.jpg and user-2 has reacted +1, so the nested objects can be
     * checked after a round trip.
     */
    private fun chat(id: String, groupId: String, date: Long, reply: ChatReply? = null) = UserChat(
        id, "$date-$id", "author-1", "hello $id", Date(date), Date(date), "image", "", media =
        ChatMedia("0.5", false, "chats/base", "file-$id.jpg", "", 1024, 0), groupId = groupId, reply = reply,
        react = mapOf("user-2" to ChatReact(Date(date), "+1"))
    )

    @Test
    fun chatsAndGroupsAreSavedAndReadBack() = runBlocking {
        val dao = db.userChatDao()
        // Group g1 carries locale names and a group part with a read count and mute, so these
        // embedded fields are checked after storing.
        dao.insertOrReplaceGroup(GroupChat("g1", name = "Morning group", name_locales = mapOf("de" to "Morgengruppe"),
            groupPart = GroupPart(read_count = 4, mute = true)))
        dao.insertOrReplaceGroup(GroupChat("g2", name = "Evening group"))
        val reply = ChatReply("c1", "author-2", "first!", Date(1_000), Date(1_000), "text", null)
        dao.insertOrReplaceChat(chat("c1", "g1", 1_000))
        dao.insertOrReplaceChat(chat("c2", "g1", 2_000, reply))
        dao.insertOrReplaceChat(chat("c3", "g1", 3_000))
        dao.insertOrReplaceChat(chat("c4", "g2", 4_000))

        // Media, reply and reactions are nested objects, and reading them back checks that they
        // survive storage.
        val stored = io { dao.getChatById("c2") }!!
        assertEquals("file-c2.jpg", stored.media?.identifier)
        assertEquals("first!", stored.reply?.body)
        assertEquals("+1", stored.react?.get("user-2")?.text)
        assertEquals(mapOf("de" to "Morgengruppe"), io { dao.getGroupById("g1") }?.name_locales)
        assertEquals(4, io { dao.getGroupById("g1") }?.groupPart?.read_count)

        // The query is by group, before a date, with a limit, newest first. Before 3000 it gives
        // c2 then c1 and leaves out c3, which sits exactly at 3000. Before 9000 with limit 1 it
        // gives only c3.
        assertEquals(listOf("c2", "c1"), io { dao.getInitialChatData("g1", Date(3_000), 5) }.map { it.id })
        assertEquals(listOf("c3"), io { dao.getInitialChatData("g1", Date(9_000), 1) }.map { it.id })
        // Groups come back with their chats attached: g1 holds c1 to c3 and not g2's c4.
        val groups = dao.getAllGroupChatDataList().associateBy { it.groupChat.id }
        assertEquals(setOf("c1", "c2", "c3"), groups["g1"]?.chatList?.map { it.id }?.toSet())
        assertEquals(2, dao.getAllGroupChatList().valueWhen { it?.size == 2 }?.size)

        // The row is found by media identifier, so file-c3.jpg reaches c3.
        dao.updateUploadPercentageForChatWithIdentifier(60, 2, "file-c3.jpg")
        assertEquals(60, io { dao.getChatById("c3") }?.downloadingPercent)

        // The group and its chats are deleted by separate calls. Afterwards g1 and c1 are gone,
        // and g2's c4 remains.
        dao.deleteGroupById("g1")
        dao.deleteChatByGroupId("g1")
        assertNull(io { dao.getGroupById("g1") })
        assertNull(io { dao.getChatById("c1") })
        assertEquals("hello c4", io { dao.getChatById("c4") }?.body)
    }

    @Test
    fun unreadNotificationsAreCountedAndCleared() = runBlocking {
        val dao = GlobalContext.get().get<UnreadNotificationDao>()
        // The count LiveData is taken before the inserts, so it must follow each change. It
        // reaches 2 after two inserts and 0 after clearing.
        val count = dao.getUnreadCount()
        dao.insertOrReplaceItem(UnreadNotification(sender = "coach", body = "New plan", date = Date()))
        dao.insertOrReplaceItem(UnreadNotification(sender = "coach", body = "Check in", date = Date()))
        assertEquals(2, count.valueWhen { it == 2 })
        dao.deleteAllNotifications()
        assertEquals(0, count.valueWhen { it == 0 })
    }

    @Test
    fun groceryDatesAreMergedAndRemovedPerFood() = runBlocking {
        // Saving with true merges the dates into the food's set. The second apple call adds one
        // new date, giving three, and pear keeps its own set.
        GroceryRepository.saveGroceryLocalData("apple", setOf("2024-01-01", "2024-01-02"), true)
        GroceryRepository.saveGroceryLocalData("apple", setOf("2024-01-02", "2024-01-03"), true)
        GroceryRepository.saveGroceryLocalData("pear", setOf("2024-01-01"), true)
        assertEquals(setOf("2024-01-01", "2024-01-02", "2024-01-03"), GroceryRepository.getGroceryDataById("apple")?.dateList)

        // Saving with false removes the given dates. A date that was never stored is ignored, and
        // other foods are untouched.
        GroceryRepository.saveGroceryLocalData("apple", setOf("2024-01-01", "2024-01-09"), false)
        assertEquals(setOf("2024-01-02", "2024-01-03"), GroceryRepository.getGroceryDataById("apple")?.dateList)
        assertEquals(setOf("2024-01-01"), GroceryRepository.getGroceryDataById("pear")?.dateList)
        // An id with no saved row reads as null.
        assertNull(GroceryRepository.getGroceryDataById("plum"))
    }

    @Test
    fun workoutDownloadsAreStoredWithTheirExercises() = runBlocking {
        val workouts = GlobalContext.get().get<RepositoryDb>().dwWorkoutDao
        val pending = DwStatusInfo(DWState.PENDING, 0, 0, 0, 11)
        // Each exercise takes its download identifier from its id length, 2 for e1 and 3 for e22,
        // so the two rows differ.
        fun exercise(id: String) = DwExercise(id, "exercises/$id", "Ex $id", "video", "{}",
            DwMedia("https://media/$id.mp4", null, null, "video"), pending.copy(dwIdentifier = id.length.toLong()))
        io {
            workouts.insertOrReplace(DwWorkout("w1", "workouts/w1", "Legs", "workout", "{}", null, "2024-01-01", null, pending))
            db.dwExerciseDow().insertOrReplace(exercise("e1"))
            db.dwExerciseDow().insertOrReplace(exercise("e22"))
        }
        // These join rows are what tie e1 and e22 to w1 when the workout is loaded with its
        // exercises.
        db.dwWorkoutExerciseCrossRefDao().insertOrReplaceAll(
            listOf(DwWorkoutDwExerciseCrossRef("w1", "e1"), DwWorkoutDwExerciseCrossRef("w1", "e22")))

        // Loads w1 with its linked exercises. The ids are compared sorted, so row order does not
        // matter.
        val stored = io { workouts.getWorkoutsWithExerciseForId("w1") }!!
        assertNull(stored.dwWorkout.media)
        assertEquals(listOf("e1", "e22"), stored.dwExercises.map { it.exeId }.sorted())
        assertEquals("https://media/e1.mp4", stored.dwExercises.first { it.exeId == "e1" }.media?.mediaUrl)
        // An id with no workout row gives null.
        assertNull(io { workouts.getWorkoutsWithExerciseForId("w2") })

        // The loaded entity is changed in place and written back with updateItem.
        val workout = stored.dwWorkout
        workout.dwStatusInfo.dwStatus = DWState.COMPLETE
        workout.setExJson("""{"exercises/e1":{}}""")
        workouts.updateItem(workout)
        // Waits until the live list shows the completed state, after which the stored exJson must
        // match what was set.
        val live = workouts.getAllWorkoutsLive().valueWhen { it?.firstOrNull()?.dwStatusInfo?.dwStatus == DWState.COMPLETE }
        assertEquals("""{"exercises/e1":{}}""", live?.single()?.exJson)
        assertEquals(DWState.COMPLETE, io { workouts.getAllWorkouts() }.single().dwStatusInfo.dwStatus)
        // The exercise wrap is found through the workout's exJson. Only exercises/e1 is listed
        // there, so e22 gives null even though it is linked.
        assertEquals("e1", DwWorkoutRepository.getExerciseWrapByWorkoutId("w1", "exercises/e1")?.id)
        assertNull(DwWorkoutRepository.getExerciseWrapByWorkoutId("w1", "exercises/e22"))
    }

    @Test
    fun failedUploadsAreFoundAgain() = runBlocking {
        val dao = db.uploadFileDao()
        val storage = FirebaseStorage.getInstance()
        // Builds a check-in image upload for a storage path, with a local file URI on the same
        // path, a given state and a pose.
        fun file(path: String, state: UploadState, pose: String?) = UploadFile(storage.getReference(path),
            Uri.parse("file:///data/$path"), state, FileSource.CHECK_IN, ContentType.IMAGE, poseType = pose, date = "2024-01-01")
        dao.insertOrReplaceItem(file("checkins/front.jpg", UploadState.FAILED, "front"))
        dao.insertOrReplaceItem(file("checkins/side.jpg", UploadState.UPLOADED, "side"))
        dao.insertOrReplaceItem(file("checkins/back.jpg", UploadState.FAILED, null))

        // Only the two FAILED files come back, and storage reference paths start with a slash.
        assertEquals(setOf("/checkins/front.jpg", "/checkins/back.jpg"),
            dao.getFiles(listOf(UploadState.FAILED)).map { it.fileStorageReference.path }.toSet())
        // getImage matches on source, date and pose. A null pose matches the back file stored
        // without a pose, and another source finds nothing.
        assertEquals(Uri.parse("file:///data/checkins/side.jpg"), dao.getImage(FileSource.CHECK_IN, "2024-01-01", "side")?.fileUri)
        assertEquals("/checkins/back.jpg", dao.getImage(FileSource.CHECK_IN, "2024-01-01", null)?.fileStorageReference?.path)
        assertTrue(dao.getImage(FileSource.FOOD, "2024-01-01", "side") == null)
    }
}
