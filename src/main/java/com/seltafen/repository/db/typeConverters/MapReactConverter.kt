/*
 * Stores a map of ChatReact values, keyed by string, as JSON through Gson. Gson rebuilds each
 * ChatReact by reflection over its fields, and null passes through.
 */
package com.seltafen.repository.db.typeConverters

import androidx.room.TypeConverter
import com.seltafen.repository.db.entities.ChatReact
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapReactConverter {

    @TypeConverter
    fun fromString(value: String?): Map<String, ChatReact>? =
        value?.let { Gson().fromJson<Map<String, ChatReact>>(it, object : TypeToken<Map<String, ChatReact>>() {}.type) }

    @TypeConverter
    fun fromStringMap(map: Map<String, ChatReact>?): String? = map?.let { Gson().toJson(it) }
}
