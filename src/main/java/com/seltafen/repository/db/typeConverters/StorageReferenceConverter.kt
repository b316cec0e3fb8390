/*
 * Stores a StorageReference as its path only. Reading rebuilds the reference in the default
 * FirebaseStorage instance, so the bucket is never stored.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

class StorageReferenceConverter {

    @TypeConverter
    fun stringToStorageReference(value: String?): StorageReference? =
        value?.let { FirebaseStorage.getInstance().getReference(it) }

    @TypeConverter
    fun storageReferenceToString(reference: StorageReference?): String? = reference?.path
}
