/*
 * Stores a string-to-string map as a JSON object through Gson and parses it back; a null map and a
 * null column both pass through as null.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapConverter {

    @TypeConverter
    fun fromString(value: String?): Map<String, String>? =
        value?.let { Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }

    @TypeConverter
    fun fromStringMap(map: Map<String, String>?): String? = map?.let { Gson().toJson(it) }
}
