/*
 * Follows a user's profile document as a raw map and writes its reminder timestamp, either
 * straight to the document or through the account backend. Reads and flows go through the
 * FirestoreStateRepo base on the path from FBCollection.User.getDocPath. The direct write uses the
 * base update on that same path. The backend call authenticates with the signed-in Firebase user's
 * ID token and sends a JSON body.
 */
package com.seltafen.repository.platform.data.domain.user

import com.seltafen.repository.api.AccountApi
import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

// A user profile document, as stored
class FDUserWrap(override val id: String, override val path: String, override val state: Map<String, Any>) :
    StateWrap<Map<String, Any>>

interface IFDUserRepo : KoinComponent {
    suspend fun connectUser(userId: String): Flow<FDUserWrap?>
    suspend fun disconnectUser(userId: String)
    suspend fun killUserRepo()
    suspend fun setReminderTimestamp(uid: String, ts: String): Boolean

    @Throws(JSONException::class)
    suspend fun setReminderTimestampApi(uid: String, ts: String): Boolean
}

class FDUserRepo : FirestoreStateRepo<FDUserWrap>(), IFDUserRepo {
    private val accountApi: AccountApi by inject()

    /**
     * A missing document is kept as an empty map, so state is never null.
     */
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDUserWrap(id, path, map.orEmpty())

    override suspend fun connectUser(userId: String): Flow<FDUserWrap?> {
        val path = FBCollection.User.getDocPath(userId)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectUser(userId: String) {
        disconnectFlow(FBCollection.User.getDocPath(userId))
    }

    override suspend fun killUserRepo() {
        killState()
    }

    // Stores when the user's reminders were last scheduled; false when the write fails
    override suspend fun setReminderTimestamp(uid: String, ts: String): Boolean = try {
        // Only reminder_ts is sent to update. Any exception from it becomes false instead of
        // reaching the caller.
        update(FBCollection.User.getDocPath(uid), mapOf("reminder_ts" to ts))
        true
    } catch (e: Exception) {
        false
    }

    // The same through the backend, which also reschedules the user's reminders
    @Throws(JSONException::class)
    override suspend fun setReminderTimestampApi(uid: String, ts: String): Boolean {
        // With no signed-in user or no token, this returns false before any request is made.
        // getIdToken(false) takes the current token without forcing a refresh. A failure of the
        // token task is thrown by await outside the try below, so it reaches the caller.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token ?: return false
        // The body is {"uid": uid, "ts": ts}, sent as UTF-8 JSON.
        val body = JSONObject().put("uid", uid).put("ts", ts).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        return try {
            // A non-2xx response and any exception from the call both give false.
            accountApi.setReminderTimestampAsync(token, body).await().isSuccessful
        } catch (e: Exception) {
            false
        }
    }
}
