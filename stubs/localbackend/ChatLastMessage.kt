// Part of the backend stand-ins: the trainer's server keeps each chat's last message and message count on the chat's
// document, which the chat switcher lists and the unread badges count: a group's (groupChats/<id>: lastMessageId,
// lastMessageAuthorId, lastMessageBody, lastMessageType, lastMessageTimestamp, totalMessages) and the direct chat's on
// the client's profile (user_profiles/<u>, its count as total_messages). The Firestore stand-in calls it after each
// write, as the server's trigger runs on a message write: the newest stored message by its timestamp, its author by
// the id a profile's uid holds (the part after the company), and the messages stored.
package localbackend

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

object ChatLastMessage {
    private val message = Regex("((groupChats|user_profiles)/[^/]+)/messages/[^/]+")

    @JvmStatic
    fun afterWrite(store: FirebaseFirestore, path: String) {
        val (chat, kind) = message.matchEntire(path)?.destructured ?: return
        val messages = store.collection("$chat/messages")
        val last = messages.orderBy("timestamp", Query.Direction.DESCENDING).limit(1).get().result.documents.firstOrNull() ?: return
        store.document(chat).set(mapOf(
            "lastMessageId" to last.id, "lastMessageAuthorId" to last.getString("authorId")?.substringAfter(':'),
            "lastMessageBody" to last.getString("body"), "lastMessageType" to last.getString("type"),
            "lastMessageTimestamp" to last.get("timestamp"),
            (if (kind == "groupChats") "totalMessages" else "total_messages") to messages.get().result.size()
        ), SetOptions.merge())
    }
}
