/*
 * Stores ProgressImageType by enum name, so renaming a constant makes older rows unreadable;
 * valueOf throws on an unknown name, and null passes through.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.seltafen.fitness.support.common.ProgressImageType

class ProgressImageTypeConverter {

    @TypeConverter
    fun stringToProgressImageType(value: String?): ProgressImageType? = value?.let { ProgressImageType.valueOf(it) }

    @TypeConverter
    fun progressImageTypeToString(progressImageType: ProgressImageType?): String? = progressImageType?.name
}
