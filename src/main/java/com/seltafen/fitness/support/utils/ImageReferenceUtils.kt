/*
 * Builds Firebase Storage references for a user's media under "user_profiles/<userId>" and for
 * group chat media under "companies/<groupId>/groupChats". Uploads go to "original" folders.
 * Downloads go to a sized folder named by ImageType, picked from the screen size and whether the
 * image is shown full view. Chat attachments, videos and audio share an "attachment" folder with
 * no size level. Most current-user paths look up the id through FirestoreUtils on each call, but
 * the lazy properties keep the id they read on first access.
 */
package com.seltafen.fitness.support.utils

import com.seltafen.fitness.support.extension.ScreenSize
import com.seltafen.fitness.support.extension.getScreenSize
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FirestoreUtils
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.koin.core.KoinComponent
import org.koin.core.inject

object ImageReferenceUtils : KoinComponent {
    private val firebaseStorage = FirebaseStorage.getInstance()

    private val preference: AppPreference by inject()

    /**
     * The current user's id is fetched on every call rather than cached, so each reference built
     * from here uses whatever FirestoreUtils returns at that moment.
     */
    private fun storageRef(): StorageReference =
        firebaseStorage.getReference("user_profiles").child(FirestoreUtils.getUserDocReference().id)

    private fun storageRef(userId: String): StorageReference =
        firebaseStorage.getReference("user_profiles").child(userId)

    private fun groupChatStorageRef(groupId: String): StorageReference =
        firebaseStorage.getReference(getGroupChatStoragePath(groupId))

    fun getGroupChatStoragePath(groupId: String): String {
        return "companies/$groupId/groupChats"
    }

    /**
     * A null or empty groupId gives "user_profiles/<currentUserId>/chats"; any other value gives
     * "companies/<groupId>/groupChats/chats".
     */
    fun chatStorageReference(groupId: String? = null): StorageReference {
        return if (groupId.isNullOrEmpty()) {
            storageRef().child("chats")
        } else {
            groupChatStorageRef(groupId).child("chats")
        }
    }

    private fun checkInStorageReference() = storageRef().child("checkins")

    private fun userProfileStorageReference() = storageRef().child("profile")

    private fun userFoodStorageReference() = storageRef().child("food")

    private fun userProfileStorageReference(userId: String) =
        storageRef(userId).child("profile")


    /**
     * Unlike the userProfileStorageReference() function, this lazy value captures the user id on
     * first access and keeps it for the life of the object.
     */
    private val userProfileStorageReference: StorageReference by lazy { storageRef().child("profile") }

    // Profile folder of the trainer linked to the current user
    private val trainnerStorageReference: StorageReference by lazy {
        firebaseStorage.getReference("user_profiles").child(preference.trainerId).child("profile")
    }

    fun pathStorageReference(path: String): StorageReference =
        firebaseStorage.getReference(path)

    /**
     * basePath only affects chat types, replacing the current user's chat root with
     * "<basePath>/chats"; CHECK_IN, PROFILE and FOOD always resolve under the current user.
     * Example: on a NORMAL screen, CHAT with isFullView false gives ".../chats/1280/<fileName>".
     */
    fun getDownloadStorageRef(
        uploadFileType: UploadFileSource,
        fileName: String,
        isFullView: Boolean = false,
        basePath: String = "",
    ): StorageReference {
        val screenSize = getScreenSize()
        // This when has no else branch, so a new ScreenSize value needs a branch here and in
        // getDownloadProfileStorageRefForUser.
        val type = when (screenSize) {
            ScreenSize.SMALL -> if (isFullView) ImageType.MEDIUM else ImageType.SMALL
            ScreenSize.NORMAL -> if (isFullView) ImageType.LARGE else ImageType.MEDIUM
        }

        val chatStorageReference = if (basePath.isEmpty())
            chatStorageReference()
        else
            pathStorageReference(basePath).child("chats")

        return when (uploadFileType) {
            UploadFileSource.CHAT -> chatStorageReference.child(type.value).child(fileName)
            UploadFileSource.CHAT_VIDEO -> chatStorageReference.child("attachment").child(fileName)
            UploadFileSource.CHAT_ATTACHMENT -> chatStorageReference.child("attachment")
                .child(fileName)

            UploadFileSource.CHAT_AUDIO -> chatStorageReference.child("attachment")
                .child(fileName)

            UploadFileSource.CHECK_IN -> checkInStorageReference().child(type.value)
                .child(fileName)

            UploadFileSource.PROFILE -> userProfileStorageReference().child(type.value)
                .child(fileName)

            UploadFileSource.FOOD -> userFoodStorageReference().child(type.value)
                .child(fileName)
        }
    }


    /**
     * Uses the same size choice as getDownloadStorageRef, but for the profile folder of the given
     * userId instead of the current user.
     */
    fun getDownloadProfileStorageRefForUser(
        fileName: String,
        isFullView: Boolean = false,
        userId: String
    ): StorageReference {
        val screenSize = getScreenSize()
        val type = when (screenSize) {
            ScreenSize.SMALL -> if (isFullView) ImageType.MEDIUM else ImageType.SMALL
            ScreenSize.NORMAL -> if (isFullView) ImageType.LARGE else ImageType.MEDIUM
        }

        return userProfileStorageReference(userId).child(type.value)
            .child(fileName)
    }

    /**
     * groupId only changes the chat types. Example: CHAT with groupId "g1" gives
     * "companies/g1/groupChats/chats/original/<fileName>".
     */
    fun getUploadStorageRef(
        uploadFileType: UploadFileSource, fileName: String,
        groupId: String? = null
    ): StorageReference {
        val ref = chatStorageReference(groupId)
        return when (uploadFileType) {
            UploadFileSource.CHAT -> ref.child("original").child(fileName)
            UploadFileSource.CHAT_VIDEO -> ref.child("attachment").child(fileName)
            UploadFileSource.CHAT_ATTACHMENT -> ref.child("attachment").child(fileName)
            UploadFileSource.CHECK_IN -> checkInStorageReference().child("original")
                .child(fileName)

            UploadFileSource.PROFILE -> userProfileStorageReference().child("original")
                .child(fileName)

            UploadFileSource.CHAT_AUDIO -> ref.child("attachment")
                .child(fileName)

            UploadFileSource.FOOD -> userFoodStorageReference().child("original")
                .child(
                    fileName
                )
        }
    }

    /**
     * An empty remoteFile returns null. Otherwise the local path is paired with a download
     * reference that uses the defaults: not full view, and the current user's chat root for chat
     * types.
     */
    fun getLocalStorageReferenceFor(
        localFile: String,
        remoteFile: String,
        fileSource: UploadFileSource
    ): LocalStorageFile? {
        if (remoteFile.isEmpty()) return null
        return LocalStorageFile(
            localFile, getDownloadStorageRef(
                fileSource,
                remoteFile
            )
        )
    }

    /**
     * Each value is a folder name in storage; the size choice in this object only ever picks
     * SMALL, MEDIUM or LARGE.
     */
    enum class ImageType(val value: String) {
        ORIGINAL("original"),
        LARGE("1920"),
        MEDIUM("1280"),
        SMALL("640"),
        VERY_SMALL("240")
    }


}
