// Part of the local REST backend stand-in (see LocalApiServer): user profiles by id, the restore of
// store purchases (no store is rebuilt, so there is never anything to restore) and the reminder time.
package localbackend

import localbackend.LocalApiServer.Call
import localbackend.LocalApiServer.Reply

internal object Account {
    @Suppress("UNCHECKED_CAST")
    fun profiles(call: Call): Reply {
        val cid = call.body["cid"] as? String
        val profiles = (call.body["uids"] as? List<String>).orEmpty().mapNotNull { uid ->
            val user = Store.doc("user_profiles/$uid") ?: cid?.let { Store.doc("user_profiles/$it:$uid") } ?: return@mapNotNull null
            val profile = user["profile"] as? Map<String, Any?>
            mapOf("uid" to uid, "name" to profile?.get("name"), "image" to profile?.get("image"), "image_data" to profile?.get("imageData"))
        }
        return Reply(200, mapOf("profiles" to profiles))
    }

    fun restorePurchases(call: Call): Reply = Reply(200, mapOf("message" to "No purchases were found to restore"))

    fun reminderTimestamp(call: Call): Reply {
        val uid = call.uid ?: return Reply(401, mapOf("message" to "Not signed in"))
        Store.merge("user_profiles/$uid", mapOf("reminder_ts" to call.body["ts"]))
        return Reply(200, mapOf("success" to true))
    }
}
