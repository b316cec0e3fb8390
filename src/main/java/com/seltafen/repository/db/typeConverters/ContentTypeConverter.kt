/*
 * Stores ContentType by enum name; valueOf throws IllegalArgumentException on a name that matches
 * no constant, and null passes through.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.seltafen.fitness.support.common.ContentType

class ContentTypeConverter {

    @TypeConverter
    fun stringToContentType(value: String?): ContentType? = value?.let { ContentType.valueOf(it) }

    @TypeConverter
    fun contentTypeToString(contentType: ContentType?): String? = contentType?.name
}
