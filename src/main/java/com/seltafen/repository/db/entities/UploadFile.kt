/*
 * Room row of a file queued for upload to Firebase Storage, keyed by its storage reference. Enum
 * fields are stored as their names.
 */
package com.seltafen.repository.db.entities

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.common.ProgressImageType
import com.seltafen.fitness.support.common.UploadState
import com.google.firebase.storage.StorageReference

@Entity
data class UploadFile(
    @PrimaryKey val fileStorageReference: StorageReference,
    val fileUri: Uri,
    var uploadState: UploadState = UploadState.INITIALIZED,
    val fileSource: FileSource,
    val contentType: ContentType,
    val progressImageType: ProgressImageType? = null,
    val poseType: String? = null,
    val date: String = "",
    val userDocId: String? = null
)
