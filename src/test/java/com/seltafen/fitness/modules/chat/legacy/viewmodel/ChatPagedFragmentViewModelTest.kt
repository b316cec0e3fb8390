/*
 * Exercises the chat view model against the store. One test sends a text, then a reply to it, into
 * the user's messages collection. The other marks the trainer's messages read when chat opens. The
 * first test listens on the collection and records each document once by id, in first-seen order.
 * The second seeds message counters on the user profile and loads the current user, so unread
 * counts can be checked before and after initChat.
 */
package com.seltafen.fitness.modules.chat.legacy.viewmodel

import com.seltafen.fitness.AppTestBase
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.local.TextMessage
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.prefs.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatPagedFragmentViewModelTest : AppTestBase() {

    @Test
    fun aTextAndAReplyToItReachTheTrainersListener() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val seen = mutableListOf<Map<String, Any?>>()
        store.collection("user_profiles/$uid/messages").addSnapshotListener { snapshot, _ ->
            snapshot?.documents?.forEach { doc -> if (seen.none { it["id"] == doc.id }) seen.add(doc.data!! + ("id" to doc.id)) }
        }
        val viewModel = koin.get<ChatPagedFragmentViewModel>()
        viewModel.initChat(singleMode = true)

        val question = TextMessage(Timestamp.now(), Timestamp.now(), "Can I swap leg day?", uid, MessageType.TEXT.value)
        viewModel.add(question)
        waitFor { seen.size == 1 }
        // The reply needs the stored id of the first message, so it is sent only after the
        // listener has recorded that message.
        viewModel.add(TextMessage(Timestamp.now(), Timestamp.now(), "Or rest instead", uid, MessageType.TEXT.value,
            reply = question, replyId = seen[0]["id"] as String))
        waitFor { seen.size == 2 }

        assertEquals(listOf("Can I swap leg day?", "Or rest instead"), seen.map { it["body"] })
        assertEquals(seen[0]["id"], seen[1]["replyId"])
        // The reply document embeds the original message as a map, alongside its replyId.
        assertTrue((seen[1]["reply"] as Map<*, *>)["body"] == "Can I swap leg day?")
    }

    @Test
    fun openingTheTrainersChatMarksItsMessagesRead() {
        val user = store.document("user_profiles/${FirebaseAuth.getInstance().currentUser!!.uid}")
        // A total of 3 with 1 read gives 2 unread, and the last message is marked as written by
        // someone other than the user.
        user.set(mapOf("total_messages" to 3, "readCount" to 1, "lastMessageAuthorId" to "coach-maya"), SetOptions.merge())
        UserRepository.current.observeForever {}
        val trainerId = koin.get<AppPreference>().trainerId
        waitFor { ChatRepository.calculateUnreadCount(trainerId) == 2 }
        assertEquals(2, ChatRepository.calculateUnreadCount(trainerId))

        koin.get<ChatPagedFragmentViewModel>().initChat(singleMode = true)
        // Opening the chat raises readCount to total_messages, so 3 - 3 leaves 0 unread.
        waitFor { ChatRepository.calculateUnreadCount(trainerId) == 0 }
        assertEquals(3L, user.get().result.getLong("readCount"))
        assertEquals(0, ChatRepository.calculateUnreadCount(trainerId))
    }

}
