/*
 * Drives ChatRepository against the test store. One test sends a private message, waits for the
 * listener to surface it and toggles a reaction on the stored document. The other seeds group
 * messages and checks that one page fetch lands them in the Room cache. Both read the uid of the
 * signed-in FirebaseAuth user, which must be non-null here.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.AppTestBase
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.seltafen.repository.db.entities.GroupChat
import java.util.Date
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatRepositoryTest : AppTestBase() {

    @Test
    fun aMessageToTheTrainerIsLoadedAndAReactionIsAddedAndTakenBack() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The chats kept on the device are read first, as when the app starts.
        waitFor { ChatRepository.chatLocalDbLiveData.value != null }
        var id = ""
        // The callback hands back the id the new message was stored under, and both the later
        // lookups and the document path depend on it.
        ChatRepository.addMessage(null, mapOf("body" to "Morning run done", "authorId" to uid, "type" to "text", "timestamp" to Timestamp.now())) { id = it }
        ChatRepository.loadAndListenPrivateChats()
        waitFor { ChatRepository.getChatWrapById(id) != null }
        assertEquals("Morning run done", ChatRepository.getChatWrapById(id)!!.chat.body)

        val path = "user_profiles/$uid/messages/$id"
        ChatRepository.addMessageReact(null, id, "like")
        // The reaction is kept under the part of the uid after the colon, with its text in a text
        // field.
        assertEquals("like", ((stored(path)["react"] as Map<*, *>)[uid.substringAfter(":")] as Map<*, *>)["text"])
        // Passing null takes the reaction back and leaves an empty react map rather than a missing
        // field.
        ChatRepository.addMessageReact(null, id, null)
        assertEquals(emptyMap<String, Any>(), stored(path)["react"])
    }

    @Test
    fun aPageOfGroupMessagesIsFetchedIntoTheLocalStore() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val messages = store.collection("groupChats/g-run/messages")
        // The two timestamps are a thousand seconds apart, which makes m2 the newer message.
        messages.document("m1").set(mapOf("body" to "Who is in for Sunday?", "authorId" to uid, "type" to "text", "timestamp" to Timestamp(Date(1_000_000))))
        messages.document("m2").set(mapOf("body" to "Count me in", "authorId" to "coach", "type" to "text", "timestamp" to Timestamp(Date(2_000_000))))
        // The repository outlives a test: it starts from the group alone
        val group = GroupChat(id = "g-run", name = "Run club")
        ChatRepository.chatLocalDbLiveData.value = mutableMapOf(group to null)

        var loaded = false
        fetchGroupMessagesPage(false, Ref.LongRef(), Ref.BooleanRef(), "g-run", { loaded = true }, group)
        // Room is read off the main thread, as the app does
        val io = Executors.newSingleThreadExecutor()
        fun stored() = io.submit<List<String?>> { ChatRepository.chatDao.getInitialChatData("g-run", Date(), 10).map { it.body } }.get()
        // The check waits until the callback has fired and both rows are readable. The query
        // returns newest first, so m2's body leads.
        waitFor { loaded && stored().size == 2 }
        assertEquals(listOf("Count me in", "Who is in for Sunday?"), stored())
    }
}
