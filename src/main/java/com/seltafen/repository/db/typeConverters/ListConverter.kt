/*
 * Stores a string set as a JSON array through Gson and reads it back as a LinkedHashSet, which
 * keeps the order of the elements; null stays null.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListConverter {

    @TypeConverter
    fun toJson(value: Set<String>?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun toArray(value: String?): Set<String>? =
        value?.let { Gson().fromJson<Set<String>>(it, object : TypeToken<LinkedHashSet<String>>() {}.type) }
}
