/*
 * Room queries that load upload records by upload state, by source with date and pose, or by
 * storage reference. Each returns either a list, which is empty when nothing matches, or a single
 * row, which is null when nothing matches.
 */
package com.seltafen.repository.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.common.UploadState
import com.seltafen.repository.db.entities.UploadFile
import com.google.firebase.storage.StorageReference

@Dao
abstract class UploadFileDao : BaseDao<UploadFile>() {

    /**
     * Room expands the list into one bound argument per state, so an empty list gives IN () and
     * matches no row.
     */
    @Query("Select * from UploadFile where uploadState IN (:uploadStates)")
    abstract suspend fun getFiles(uploadStates: List<@JvmWildcard UploadState>): List<UploadFile>

    /**
     * IS, unlike =, also matches NULL, so a null date or poseType finds rows whose column is null.
     */
    @Query("Select * from UploadFile where fileSource is :source and date is :date and poseType is :poseType")
    abstract suspend fun getImage(source: FileSource, date: String?, poseType: String?): UploadFile?

    @Query("Select * from UploadFile where fileStorageReference is :storageReference")
    abstract suspend fun getImageByRef(storageReference: StorageReference): UploadFile?
}
