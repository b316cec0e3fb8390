/*
 * Robolectric tests of the chat screens. Each test writes messages, groups, bookings or files into
 * the test store and Storage, and clears the chat repositories' leftover state with
 * emptyChatStore. It then opens ChatActivity or HomeActivity and polls with waitFor until rows,
 * badges or files match, asserting them once more afterwards. sendPickedPicture drives the gallery
 * pick, preview and send steps that two upload tests share, and uploaded checks Storage for the
 * sent picture. State held outside the views, such as LiveData's pending post, WorkManager's
 * singleton and FragmentManager's listeners, is reached by reflection.
 */
package com.seltafen.fitness.chat

import com.seltafen.fitness.AppTestBase
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltafen.fitness.R
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedAttachmentViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedImageViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedTextViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedUnknownViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedImageViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedTextViewHolder
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.ui.chat.ChatGroupsFragment
import com.seltafen.fitness.ui.chat.ImagePreviewPagedFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.seltafen.fitness.upload.ImageUploadUtils
import com.seltafen.fitness.upload.UploadWorker
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.GroupChatsRepository
import com.seltafen.repository.core.UserRepository
import java.io.File
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class ChatActivityTest : AppTestBase() {

    /**
     * Messages are stored under this signed-in user's id; without a signed-in user the !! fails as
     * the test class is built.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid

    /** An hour into today, so the messages, stored up to 30 minutes before it, fall on today at any time of day. */
    private var clock = DateHelper.getToday().time + 60 * 60_000

    /**
     * A message is stamped minutesAgo before clock. For example, 30 minutes gives clock minus
     * 1,800,000 ms, which is 00:30 today. JUnit makes a new instance for each test, so one test
     * changing clock does not affect the others.
     */
    private fun store(id: String, authorId: String, body: String, type: String, minutesAgo: Long) {
        // set overwrites any earlier document with the same id.
        store.document("user_profiles/$uid/messages/$id").set(mapOf(
            "body" to body, "authorId" to authorId, "type" to type,
            "timestamp" to Timestamp(Date(clock - minutesAgo * 60_000))
        ))
    }

    private fun emptyChatStore() {
        // An empty observer keeps UserRepository.current active for the rest of the test.
        UserRepository.current.observeForever {}
        // The repository outlives a test: its local store still holds earlier chats, and a value it posted
        // as an earlier test ended never reached the main looper, which would hold back every later post
        runBlocking { ChatRepository.chatDao.deleteAllGroup(); ChatRepository.chatDao.deleteAllChat() }
        // postValue schedules a dispatch only while mPendingData holds the NOT_SET sentinel.
        // Putting the sentinel back lets the next post reach the main looper again.
        LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(ChatRepository.chatLocalDbLiveData,
            LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
        // The chat map starts empty and is set at once, not posted.
        ChatRepository.chatLocalDbLiveData.value = mutableMapOf()
        // the group list too: it listens to an earlier test's store
        GroupChatsRepository.clear()
    }

    @Test
    fun theChatShowsTheStoredMessagesAsSentAndReceivedRows() {
        // The three messages are 30, 20 and 10 minutes old, so m1 is the oldest.
        store("m1", "coach-maya", "How did the squats feel?", "text", 30)
        store("m2", uid, "Heavy but good", "text", 20)
        // a kind of message this app does not know still gets a row
        store("m3", "coach-maya", "poll", "poll", 10)
        emptyChatStore()
        val controller = open(ChatActivity::class.java)
        val list = controller.get().findViewById<RecyclerView>(R.id.rvChat)!!
        // The test waits for one row per stored message.
        waitFor { list.childCount == 3 }

        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        // Adapter position 0 holds the newest message: the poll (m3) is at 0, the sent text (m2)
        // at 1 and the trainer's first text (m1) at 2.
        assertEquals(listOf(ReceivedPagedUnknownViewHolder::class, SenderPagedTextViewHolder::class, ReceivedPagedTextViewHolder::class),
            rows.sortedBy { it.bindingAdapterPosition }.map { it::class })
        val shown = texts(list)
        // The shown texts serve as the failure message.
        assertTrue(shown.toString(), shown.containsAll(listOf("How did the squats feel?", "Heavy but good")))
    }

    @Test
    fun theLoadingIndicatorGoesOnceTheStoredMessagesAreShown() {
        store("m1", "coach-maya", "How did the squats feel?", "text", 30)
        emptyChatStore()
        val activity = open(ChatActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        // isShown is true only while the bar and all its ancestors are visible.
        fun loading() = activity.findViewById<View>(R.id.progress_bar)!!.isShown
        // no message comes in after the chat opened
        waitFor { list.childCount == 1 && !loading() }
        assertEquals(1, list.childCount)
        assertEquals(false, loading())
    }

    /** A picture picked from the gallery into the chat, which has its first message, and sent; the chat. */
    private fun sendPickedPicture(): ChatActivity {
        store("m1", "coach-maya", "Send me a photo of your setup", "text", 10)
        emptyChatStore()
        // WorkManager keeps the application of the first test that used it: start it anew for this one
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            // Clearing both static instances makes the next WorkManager lookup initialise against
            // this test's application.
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // the device is online, so the upload work may run
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the active network, marked as having internet and as
        // validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val controller = open(ChatActivity::class.java)
        val activity = controller.get()
        // the preview replaces the chat, which comes back with a new list
        fun list() = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        // The test waits for the stored message's row before starting the pick.
        waitFor { list().childCount == 1 }
        val picked = File(activity.cacheDir, "setup.png")
        // a device knows the picture types by their extensions
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // This writes a real 40 by 30 PNG, so the picked file decodes as an image.
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Tapping the attachment button opens the menu, and the next tap picks the gallery option.
        activity.findViewById<View>(R.id.ivAttachment)!!.performClick()
        activity.findViewById<View>(R.id.layoutPickGalleryPhoto)!!.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser's intent is answered as if the user picked the file, with its Uri as the
        // result data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { activity.supportFragmentManager.fragments.any { it is ImagePreviewPagedFragment } }
        // Sending happens from the preview fragment's own button, not from the chat's.
        activity.supportFragmentManager.fragments.first { it is ImagePreviewPagedFragment }.requireView().findViewById<View>(R.id.ivSend)!!.performClick()
        return activity
    }

    /** Whether the picture sent in the chat is stored. */
    private fun uploaded(): Boolean {
        // The image message is the first stored message of type image. Its media identifier names
        // the file under chats/original. isSuccessful is false until the download URL task has
        // completed successfully, so waitFor polls this until the file exists.
        val image = store.collection("user_profiles/$uid/messages").get().result.documents.firstOrNull { it.getString("type") == "image" }
        // the uploader keeps the Storage of the app that first used it
        return ImageUploadUtils.firebaseStorage
            .getReference("user_profiles/$uid/chats/original/${(image?.get("media") as? Map<*, *>)?.get("identifier")}").downloadUrl.isSuccessful
    }

    @Test
    fun anImagePickedFromTheGalleryIsUploadedAndShownInTheChat() {
        val activity = sendPickedPicture()
        fun list() = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        // Two rows are expected: the stored request and the sent picture.
        waitFor { uploaded() && list().childCount == 2 }

        assertTrue(uploaded())
        // Either of the two rows may be the picture, whichever order they are laid out in.
        assertTrue((0..1).any { list().getChildViewHolder(list().getChildAt(it)) is SenderPagedImageViewHolder })
    }

    @Test
    fun theUploadWorkLastsUntilThePictureIsStoredAndReportsItsOutcome() {
        sendPickedPicture()
        // the work has begun once it shows its notification
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        waitFor { notifications.getNotification(2456) != null }
        // single() fails unless exactly one work item carries UploadWorker's tag.
        fun work() = WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker::class.java.name).get().single()
        // the work ends once the upload has, so the picture is stored by then
        waitFor { work().state.isFinished }
        // Both values sit in one list, so a failure reports the state and the upload together.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, true), listOf(work().state, uploaded()))
    }

    @Test
    fun anAttachmentAndAnImageFromTheTrainerAreLoadedFromTheirStoredFiles() {
        store("m1", uid, "Any plan for next week?", "text", 20)
        // The attachment's size of 9 matches the 9 bytes of "week plan" written below.
        store.document("user_profiles/$uid/messages/m2").set(mapOf(
            "body" to "plan.pdf", "authorId" to "coach-maya", "type" to "attachment",
            "attachment" to mapOf("identifier" to "a1-plan.pdf", "size" to 9L, "completed" to true),
            "timestamp" to Timestamp(Date(clock - 10 * 60_000))
        ))
        // the trainer's file, kept in Storage under the client's chats
        val sent = File(app.cacheDir, "plan.pdf").apply { writeText("week plan") }
        // The file goes under attachment/ plus the message's identifier.
        ImageReferenceUtils.chatStorageReference().child("attachment/a1-plan.pdf").putFile(Uri.fromFile(sent))
        store.document("user_profiles/$uid/messages/m3").set(mapOf(
            "body" to "", "authorId" to "coach-maya", "type" to "image",
            "media" to mapOf("identifier" to "i1-form.png", "base_path" to "", "aspect" to 1.0, "completed" to true),
            "timestamp" to Timestamp(Date(clock - 5 * 60_000))
        ))
        // the trainer's picture, kept in the size this screen loads
        val picture = File(app.cacheDir, "form.png").apply { outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The picture goes under 1280/ plus the image message's identifier.
        ImageReferenceUtils.chatStorageReference().child("1280/i1-form.png").putFile(Uri.fromFile(picture))
        emptyChatStore()
        val controller = open(ChatActivity::class.java)
        val list = controller.get().findViewById<RecyclerView>(R.id.rvChat)!!
        // The text, the attachment and the image each get a row.
        waitFor { list.childCount == 3 }

        // the image loads from Storage: its progress goes, and no retry is offered
        val image = (0..2).map { list.getChildViewHolder(list.getChildAt(it)) }.first { it is ReceivedPagedImageViewHolder }.itemView
        waitFor { image.findViewById<View>(R.id.downloadingProgress)!!.visibility == View.GONE }
        assertEquals(View.GONE, image.findViewById<View>(R.id.mcvDownloadIcon)!!.visibility)
        val row = (0..2).map { list.getChildViewHolder(list.getChildAt(it)) }.first { it is ReceivedPagedAttachmentViewHolder }
        // Tapping the attachment row starts its download to the local path ChatUtils derives from
        // the identifier and body.
        row.itemView.findViewById<View>(R.id.messageView)!!.performClick()
        val downloaded = File(ChatUtils.getChatAttachmentLocalPath("a1-plan.pdf", "plan.pdf"))
        waitFor { downloaded.exists() }
        // takeIf turns a missing file into a failed comparison with null instead of an exception.
        assertEquals("week plan", downloaded.takeIf { it.exists() }?.readText())
    }

    @Test
    fun theChatTabOpensOnTheTrainersGroupAndSwitchesToTheDirectMessages() {
        // her message, sent now, is to be the group's newest
        clock = minOf(clock, System.currentTimeMillis())
        // This test clears the repositories before storing, so everything below arrives while it
        // runs.
        emptyChatStore()
        // the trainer wrote two messages to the client, and one in her group, which she has read
        fun groupMessage(id: String, body: String, minutes: Long) = store.document("groupChats/g-sunday/messages/$id")
            .set(mapOf("body" to body, "authorId" to "coach-maya", "type" to "text", "timestamp" to Timestamp(Date(clock - minutes * 60_000))))
        store("d1", "coach-maya", "Welcome aboard", "text", 40)
        store("d2", "coach-maya", "Your plan starts Monday", "text", 30)
        store.document("groupChats/g-sunday").set(mapOf("name" to "Sunday Runners", "cid" to "northside-fit"))
        groupMessage("g0", "Meet at the park at 8", 10)
        // read_count 1 matches the group's single message g0, so at first only the direct chat
        // counts as unread and the badge shows 1.
        store.document("user_profiles/$uid/groupChats/g-sunday").set(mapOf("read" to true, "write" to true, "read_count" to 1))
        val activity = open(HomeActivity::class.java).get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // The Chat tab is found by its title; the result is null until the menu has it.
        fun chatTab() = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.firstOrNull { it.title == "Chat" }?.itemId
        // one for each channel with unread messages; the tab counts them again a moment after the tabs are made
        fun badge(count: Int) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); chatTab()?.let { nav.getBadge(it) }?.number == count }
        badge(1)
        assertEquals(1, nav.getBadge(chatTab()!!)?.number)
        // a new message in the group, while she is on Home
        groupMessage("g1", "Bring water", 5)
        // g1 makes the group's two messages exceed its read_count of 1, so two channels count as
        // unread.
        badge(2)
        assertEquals(2, nav.getBadge(chatTab()!!)?.number)

        // The Chat tab opens on the group, whose messages are newer than the direct ones.
        tap(nav, "Chat")
        fun list() = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        waitFor { texts(list()).containsAll(listOf("Meet at the park at 8", "Bring water")) }
        assertTrue(texts(list()).containsAll(listOf("Meet at the park at 8", "Bring water")))
        // a typed message lights the send button in a colour that reads on the page
        activity.findViewById<EditText>(R.id.etMessage)!!.setText("See you there")
        val send = activity.findViewById<ViewGroup>(R.id.ivSend)!!
        // The icon is the first child of the button's first child group.
        val icon = (send.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        assertTrue(send.isShown && send.isEnabled && icon.isShown)
        // A contrast ratio above 3 against the page background is required.
        assertTrue(ColorUtils.calculateContrast(icon.imageTintList!!.defaultColor, Colors.bg.default) > 3)
        send.performClick()
        // the group is read now: the switcher counts the direct chat
        val header = activity.findViewById<TextView>(R.id.badgeTv)!!
        // The header badge shows 1 once the group counts as read, leaving only the direct chat
        // unread.
        waitFor { header.text.toString() == "1" }
        assertEquals("1", header.text.toString())

        // the switcher lists the group with her message, at the time it was sent
        activity.findViewById<View>(R.id.clGroups)!!.performClick()
        idle()
        // Exactly one switcher sheet must be attached.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ChatGroupsFragment>().single().requireView()
        fun rooms() = sheet.findViewById<RecyclerView>(R.id.recyclerView)!!.rows()
        // The sent message is looked up by its body, so the row's time comes from the stored
        // timestamp, formatted as ChatUtils does.
        val sent = store.collection("groupChats/g-sunday/messages").whereEqualTo("body", "See you there").get().result.documents.single()
        val row = listOf("Sunday Runners", "See you there", ChatUtils.getChatBriefDate(sent.getTimestamp("timestamp")!!.toDate()))
        waitFor { texts(rooms()[2]) == row }
        // The rows are, in order, the direct chat, the group header and the group.
        assertEquals(listOf("Direct message", "Groups", "Sunday Runners"), rooms().map { texts(it).first() })
        assertEquals(row, texts(rooms()[2]))
        // Tapping the first row switches to the direct chat.
        rooms()[0].performClick()
        waitFor { texts(list()).containsAll(listOf("Welcome aboard", "Your plan starts Monday")) }
        assertTrue(texts(list()).containsAll(listOf("Welcome aboard", "Your plan starts Monday")))
        // None of the group's messages may remain in the direct chat.
        assertTrue(texts(list()).none { it == "Bring water" })
    }

    /** The [bodies] the chat's rows show, top to bottom. */
    private fun shown(list: RecyclerView, bodies: List<String>) = list.rows().sortedBy { it.top }.flatMap { texts(it) }.filter { it in bodies }

    @Test
    fun aChatOpenedAgainListsAllItsStoredMessagesThenTheNewOnes() {
        store("d1", "coach-maya", "Welcome to block two", "text", 20)
        store("d2", "coach-maya", "How is the left knee today?", "text", 15)
        store.document("groupChats/g-sunday").set(mapOf("name" to "Sunday Runners", "cid" to "northside-fit"))
        // These are stamped 40, 39, 38 and 37 minutes before clock, so the listed order is oldest
        // to newest.
        val group = listOf("Route is posted", "Meet at the park at 8", "Bring water", "Stretch first")
        group.forEachIndexed { i, body -> store.document("groupChats/g-sunday/messages/g$i")
            .set(mapOf("body" to body, "authorId" to "coach-maya", "type" to "text", "timestamp" to Timestamp(Date(clock - (40 - i) * 60_000L)))) }
        // read_count 4 covers all four group messages, leaving only the direct chat unread.
        store.document("user_profiles/$uid/groupChats/g-sunday").set(mapOf("read" to true, "write" to true, "read_count" to 4))
        emptyChatStore()
        val direct = listOf("Welcome to block two", "How is the left knee today?")
        val activity = open(HomeActivity::class.java).get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // the tab counts the direct chat once it is known; the Chat tab then opens on it, the newest
        fun unread() = nav.getBadge((0 until nav.menu.size()).map { nav.menu.getItem(it) }.first { it.title == "Chat" }.itemId)?.number
        // Each poll first runs 100 ms of the main looper.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); unread() == 1 }
        assertEquals(1, unread())
        tap(nav, "Chat")
        fun list() = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        // Each switch opens the switcher again and uses the newest sheet, taps the room, then
        // requires exactly that room's bodies in order. Filtering over both rooms' bodies makes
        // any leftover message from the other room fail the comparison.
        fun switchTo(room: String, bodies: List<String>) {
            val groups = activity.findViewById<View>(R.id.clGroups)!!
            assertTrue(groups.isShown)
            groups.performClick()
            idle()
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ChatGroupsFragment>().last().requireView()
            tap(sheet.findViewById<RecyclerView>(R.id.recyclerView)!!.laidOut(), room)
            waitFor { shown(list(), direct + group) == bodies }
            assertEquals(bodies, shown(list(), direct + group))
        }
        // The wait uses only the direct bodies, but the assertion checks that no group message
        // shows as well.
        waitFor { shown(list(), direct) == direct }
        assertEquals(direct, shown(list(), direct + group))
        switchTo("Sunday Runners", group)
        switchTo("Direct message", direct)
        switchTo("Sunday Runners", group)
        val field = activity.findViewById<EditText>(R.id.etMessage)!!
        assertTrue(field.isShown)
        field.setText("On my way")
        activity.findViewById<View>(R.id.ivSend)!!.performClick()
        // The new message must come last, after the group's four.
        waitFor { shown(list(), group + "On my way") == group + "On my way" }
        assertEquals(group + "On my way", shown(list(), direct + group + "On my way"))
    }

    @Test
    fun aDocumentSentAfterTwoTextsLeavesEachMessageShownOnceInOrder() {
        store("d1", "coach-maya", "Welcome to block two", "text", 20)
        store("d2", "coach-maya", "How is the left knee today?", "text", 15)
        emptyChatStore()
        val activity = open(HomeActivity::class.java).get()
        tap(activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!, "Chat")
        fun list() = activity.findViewById<RecyclerView>(R.id.rvChat)!!
        // These are in the expected top-to-bottom order; the last is the name of the document sent
        // below.
        val bodies = listOf("Welcome to block two", "How is the left knee today?", "Feels fine", "Here is my plan", "race-plan-october.pdf")
        waitFor { shown(list(), bodies) == bodies.take(2) }
        assertEquals(bodies.take(2), shown(list(), bodies))
        val field = activity.findViewById<EditText>(R.id.etMessage)!!
        listOf("Feels fine", "Here is my plan").forEach {
            assertTrue(field.isShown)
            field.setText(it)
            activity.findViewById<View>(R.id.ivSend)!!.performClick()
            // Each sent text must become the bottom row before the next is typed.
            waitFor { shown(list(), bodies).lastOrNull() == it }
            assertEquals(it, shown(list(), bodies).last())
        }
        val attach = activity.findViewById<View>(R.id.ivAttachment)!!
        assertTrue(attach.isShown)
        attach.performClick()
        val document = activity.findViewById<View>(R.id.layoutAttachment)!!
        assertTrue(document.isShown)
        document.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        val picked = File(activity.cacheDir, "race-plan-october.pdf").apply { writeText("october") }
        // The picked PDF is answered the same way as the gallery pick in sendPickedPicture.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Equality with the full list fails on any duplicate or reordered message.
        waitFor { shown(list(), bodies) == bodies }
        assertEquals(bodies, shown(list(), bodies))
    }

    @Test
    fun theVideoCallButtonListsTheOneToOneSessionsWithoutTheClasses() {
        emptyChatStore()
        buyMonthly()
        // This registers another user for a class instance; that class must stay out of the
        // session list.
        Firebase.functions(Firebase.app).getHttpsCallable("groupClassRegisterUser")
            .call(mapOf("cid" to "northside-fit", "instanceId" to "hiit-45-1", "uid" to "ava", "mode" to "offline"))
        // The bookings are 26 and 50 hours ahead: 26 × 3,600,000 ms is 93,600,000 ms from now.
        listOf("Intro call" to 26, "Form check" to 50).forEachIndexed { i, (title, hours) ->
            store.document("companies/northside-fit/bookings/call-$i").set(mapOf("uid" to uid, "time" to Timestamp(Date(System.currentTimeMillis() + hours * 3_600_000L)),
                "duration" to 30, "status" to "booked", "title" to title, "service" to "intro", "provider" to "100ms", "trainer_id" to "coach-maya"))
        }
        val activity = open(HomeActivity::class.java).get()
        tap(activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!, "Chat")
        val call = activity.findViewById<View>(R.id.ivVideoCall)!!
        waitFor { call.isShown }
        assertTrue(call.isShown)
        call.performClick()
        // This scans the started activities until it finds LiveSessionActivity; if the queue runs
        // out first, first throws.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == LiveSessionActivity::class.java.name }
        // The live-session screen is opened with the very intent the button started.
        val session = open(LiveSessionActivity::class.java, started).get()
        // The session list lives in the fragment hosted in the container.
        val list = FragmentLiveSessionListBinding.bind(session.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()).rvSessions
        waitFor { list.rows().flatMap { texts(it) }.containsAll(listOf("Intro call", "Form check")) }
        val shown = list.rows().flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Intro call", "Form check")) && "HIIT Express" !in shown)
    }

    @Test
    fun theChatAndHomeTabsOpenedAgainLeaveNoListenerOfTheirEarlierScreensOnTheActivity() {
        emptyChatStore()
        val activity = openHome()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // This counts the back stack listeners registered on the activity's FragmentManager.
        fun listeners() = (FragmentManager::class.java.getDeclaredField("mBackStackChangeListeners")
            .apply { isAccessible = true }.get(activity.supportFragmentManager) as List<*>).size
        tap(nav, "Chat")
        tap(nav, "Home")
        // The count after one round trip between the tabs is the baseline.
        val once = listeners()
        tap(nav, "Chat")
        fun field() = activity.findViewById<View>(R.id.etMessage)
        waitFor { field()?.isShown == true }
        assertTrue(field()!!.isShown)
        tap(nav, "Home")
        // A second round trip must not add listeners.
        assertEquals(once, listeners())
    }
}
