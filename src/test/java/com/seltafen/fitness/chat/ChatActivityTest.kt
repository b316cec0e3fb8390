package com.seltafen.fitness.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedTextViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedUnknownViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedTextViewHolder
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.UserRepository
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    private val uid = FirebaseAuth.getInstance().currentUser!!.uid

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun store(id: String, authorId: String, body: String, type: String, minutesAgo: Long) {
        FirebaseFirestore.getInstance().document("user_profiles/$uid/messages/$id").set(mapOf(
            "body" to body, "authorId" to authorId, "type" to type,
            "timestamp" to Timestamp(Date(System.currentTimeMillis() - minutesAgo * 60_000))
        ))
    }

    @Test
    fun theChatShowsTheStoredMessagesAsSentAndReceivedRows() {
        store("m1", "coach-maya", "How did the squats feel?", "text", 30)
        store("m2", uid, "Heavy but good", "text", 20)
        // a kind of message this app does not know still gets a row
        store("m3", "coach-maya", "poll", "poll", 10)
        UserRepository.removeAllObservers()
        UserRepository.current.observeForever {}
        // the chats kept on the device, read as the app starts: none yet (the repository outlives a test)
        ChatRepository.chatLocalDbLiveData.value = mutableMapOf()
        val controller = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.rvChat)!!
        waitFor { list.childCount == 3 }

        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        assertEquals(listOf(ReceivedPagedUnknownViewHolder::class, SenderPagedTextViewHolder::class, ReceivedPagedTextViewHolder::class),
            rows.sortedBy { it.bindingAdapterPosition }.map { it::class })
        val shown = texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("How did the squats feel?", "Heavy but good")))
        controller.pause().stop().destroy()
    }
}
