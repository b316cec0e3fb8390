/*
 * Room converter that stores a Date as epoch milliseconds; null stays null in both directions.
 */
package com.seltafen.repository.db.entities

import androidx.room.TypeConverter
import java.util.Date

class TimestampConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
