/*
 * Tracks the profile document of the Firebase Auth user and writes single fields to it. The path
 * is rebuilt from the signed-in uid on every read, so a change of account changes which document
 * current points at. Each profile snapshot is posted, then handed to the chat repository and used
 * to request the active plan. Field writes merge, leaving the other profile fields as they are.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.User
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions

/**
 * The signed-in user's profile document. Reading it the first time starts listening to it; each
 * new profile also starts loading the plan it names, so the active plan follows the user.
 */
object UserRepository : BaseFireStoreRepository<UserWrap>() {

    private val userPath: String?
        get() = FirebaseAuth.getInstance().currentUser?.uid?.let { FBCollection.User.getDocPath(it) }

    /**
     * JvmName is needed because getCurrent() below would otherwise clash with this property's JVM
     * getter.
     */
    @get:JvmName("current")
    val current: LiveData<Resource<UserWrap>>
        get() = userPath?.let { get(it) } ?: MutableLiveData()

    @get:JvmName("currentUser")
    val currentUser: UserWrap?
        get() = current.value?.data

    fun getCurrent(): LiveData<Resource<UserWrap>> = current

    fun getCurrentUser(): UserWrap? = currentUser

    /**
     * True only once a profile snapshot has been posted for the current uid.
     */
    fun isInitialized(): Boolean = currentUser != null

    // A copy of the profile to edit and then save with update
    fun getLocalCopy(): UserWrap? = currentUser?.let { UserWrap(it.remotePath, it.id, it.user.copy()) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val user = snapshot?.takeIf { it.exists() }?.toObject(User::class.java)
        if (user == null) {
            liveData.setOrPost(Resource(Exception("User profile $remotePath not found")))
            return
        }
        val wrap = UserWrap(remotePath, snapshot.id, user)
        liveData.setOrPost(Resource(wrap))
        // This runs on every profile snapshot, so chat and the active plan follow each profile
        // change.
        ChatRepository.syncPrivateChat(wrap)
        wrap.activePlanReference()?.let { PlanRepository.get(it) }
    }

    fun updateWearableReminder(enabled: Boolean) = updateFields(mapOf("remind_wearable_connect" to enabled))

    fun updateFcmToken(token: String) = updateFields(mapOf("fcm_token" to token))

    // Tells the backend that the user asked to restore purchases and none were found
    fun updateRestorePurchase() = updateFields(mapOf("restore_purchase" to FieldValue.serverTimestamp()))

    /**
     * Without a signed-in user the write is skipped. The merge creates the document if it is
     * missing and sets only the given keys; the write is started and not awaited.
     */
    private fun updateFields(fields: Map<String, Any>) {
        val path = userPath ?: return
        fireStore.document(path).set(fields, SetOptions.merge())
    }
}
