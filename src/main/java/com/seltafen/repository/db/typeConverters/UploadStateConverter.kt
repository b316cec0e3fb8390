/*
 * Stores UploadState by its enum name and reads it back with valueOf, which throws on an unknown
 * name; null passes through.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.seltafen.fitness.support.common.UploadState

class UploadStateConverter {

    @TypeConverter
    fun stringToUploadState(value: String?): UploadState? = value?.let { UploadState.valueOf(it) }

    @TypeConverter
    fun uploadStateToString(uploadState: UploadState?): String? = uploadState?.name
}
