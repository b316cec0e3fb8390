package com.seltafen.repository.core

import android.os.Looper
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {

    private fun stored(path: String) = FirebaseFirestore.getInstance().document(path).get().result.data!!

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aMessageToTheTrainerIsLoadedAndAReactionIsAddedAndTakenBack() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The chats kept on the device are read first, as when the app starts.
        waitFor { ChatRepository.chatLocalDbLiveData.value != null }
        var id = ""
        ChatRepository.addMessage(null, mapOf("body" to "Morning run done", "authorId" to uid, "type" to "text", "timestamp" to Timestamp.now())) { id = it }
        ChatRepository.loadAndListenPrivateChats()
        waitFor { ChatRepository.getChatWrapById(id) != null }
        assertEquals("Morning run done", ChatRepository.getChatWrapById(id)!!.chat.body)

        val path = "user_profiles/$uid/messages/$id"
        ChatRepository.addMessageReact(null, id, "like")
        assertEquals("like", ((stored(path)["react"] as Map<*, *>)[uid.substringAfter(":")] as Map<*, *>)["text"])
        ChatRepository.addMessageReact(null, id, null)
        assertEquals(emptyMap<String, Any>(), stored(path)["react"])
    }
}
