/*
 * Stores FileSource as its enum name and reads it back with valueOf, which throws on an unknown
 * name; null passes through.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.seltafen.fitness.support.common.FileSource

class FileSourceConverter {

    @TypeConverter
    fun stringToFileSource(value: String?): FileSource? = value?.let { FileSource.valueOf(it) }

    @TypeConverter
    fun fileSourceToString(fileSource: FileSource?): String? = fileSource?.name
}
