/*
 * Reads a nested map in which each tag id points to its own map of attribute names and values.
 * Most lookup methods take an id and return a fallback when the id is null or has no entry;
 * otherwise they cast one attribute to the expected type. The last two methods build typed objects
 * from fixed entries, using the common conversion helpers with defaults, so missing data still
 * gives a complete object.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Measurements
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.longify
import com.seltafen.repository.platform.data.common.stringify

import java.util.Locale

import org.json.JSONObject

/**
 * The outer keys of hashMap are tag ids, and each inner map holds that tag's attributes under
 * string keys.
 */
class TagWrap(
    private val _id: String,
    private val _path: String,
    val hashMap: Map<String, Map<String, Any>>
) : Wrap {
    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    /**
     * Returns the same map that was passed to the constructor, not a copy.
     */
    override fun toDataObject(): Any? {
        return hashMap
    }

    operator fun contains(key: String) = hashMap.containsKey(key)

    /**
     * Prefers the key "value_" plus the device language, so "de" reads "value_de". If that key is
     * absent or null, it falls back to "value". The localized entry is cast without a safe cast,
     * so it must be a String.
     */
    fun valueOf(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return if (hashMap[id]!!["value_" + Locale.getDefault().language] == null) {
            value["value"] as? String
        } else {
            hashMap[id]!!["value_" + Locale.getDefault().language] as String
        }
    }

    /**
     * Works like valueOf, but reads "value_card_<language>" and falls back to "value_card".
     */
    fun cardValueOf(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return if (hashMap[id]!!["value_card_" + Locale.getDefault().language] == null) {
            value["value_card"] as? String
        } else {
            hashMap[id]!!["value_card_" + Locale.getDefault().language] as String
        }
    }

    /**
     * Ignores the locale and reads only the base "value" key.
     */
    fun valueOfEnglishOnly(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return value["value"] as? String
    }

    /**
     * Returns true for a null id, a missing entry or a missing flag, unlike isDefault, which falls
     * back to false.
     */
    fun isAppEnabled(id: String?): Boolean {
        if (id == null) return true
        val value = hashMap[id]
        return value?.get("app_enabled") as Boolean? ?: true
    }

    /**
     * The caller's default covers all three missing cases: a null id, no entry, or no "enabled"
     * key.
     */
    fun isEnabled(id: String?, default: Boolean = true): Boolean {
        if (id == null) return default
        val value = hashMap[id] ?: return default
        return value["enabled"] as Boolean? ?: default
    }

    fun isDefault(id: String?): Boolean {
        if (id == null) return false
        val value = hashMap[id] ?: return false
        return value["isDefault"] as Boolean? ?: false
    }

    /**
     * Returns an empty string, not null, when the id, the entry or the "time" key is missing. It
     * gives null only when "time" holds a non-String.
     */
    fun timeOf(name: String?): String? {
        if (name == null) return ""
        val value = hashMap[name] ?: return ""
        val time = value["time"] ?: return ""
        return time as? String
    }

    fun urlOf(name: String?): String? {
        if (name == null) return null
        val value = hashMap[name] ?: return null
        return value["url"] as String?
    }

    /**
     * The stored index must be a Long or null, because the cast is not a safe cast.
     */
    fun indexOf(name: String?): Long? {
        if (name == null) return null
        val value = hashMap[name] ?: return null
        return value["index"] as Long?
    }

    fun thumbnailOf(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return value["thumbnail"] as String?
    }

    fun isTrackDist(id: String?): Boolean {
        if (id == null) return false
        val value = hashMap[id] ?: return false
        return value["track-dist"] as Boolean? ?: false
    }

    /**
     * The order is stored as a Long and narrowed to Int, with 0 when it is missing.
     */
    fun orderOf(id: String?): Int {
        if (id == null) return 0
        val value = hashMap[id] ?: return 0
        return (value["order"] as Long?)?.toInt() ?: 0
    }

    /**
     * Gives null only for a null id or an unknown entry. A present entry without "sub_op" gives
     * "N/A".
     */
    fun subOpOf(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return value["sub_op"] as String? ?: "N/A"
    }

    fun unitTypeOf(id: String?): String? {
        if (id == null) return null
        val value = hashMap[id] ?: return null
        return value["unit_type"] as String? ?: "N/A"
    }

    /**
     * Helper method that returns boolean values for attributes that needs to be stored as a boolean
     */
    fun booleanOf(id: String?, key: String, default: Boolean = false): Boolean {
        if (id == null) return default
        val value = hashMap[id] ?: return default
        return value[key] as Boolean? ?: default
    }

    /**
     * A missing entry still gives a result. For example, getPoseInfo("front") with no entry gives
     * priority 999, canFlip false and value "front".
     */
    fun getPoseInfo(value: String): Measurements {
        val map = hashMap[value]
        return Measurements(
            defaultPriority = longify(map?.get("default_priority"), 999L),
            canFlip = boolify(map?.get("can_flip"), false),
            value = stringify(map?.get("value"), value)
        )
    }

    /**
     * Reads the fixed entries "fitness", "measurements", "checkins", "nutrition" and "water". Any
     * that are absent fall back to defaults instead of failing.
     */
    fun getReminderTag(): ReminderTag {
        val fHashMap = hashMap["fitness"]
        val mHashMap = hashMap["measurements"]
        val cHashMap = hashMap["checkins"]
        val nHashMap = hashMap["nutrition"]
        val wHashMap = hashMap["water"]

        val fitnessTag = ReminderFitnessTag(defaultTime = fHashMap?.get("default_time") as? String ?: "")
        val checkInTag = ReminderCheckInTag(defaultTime = cHashMap?.get("default_time") as? String ?: "",
            modes = ((cHashMap?.get("recurrence") as? List<*>) ?: emptyList<Any?>()).mapNotNull { item ->
                // Entries that are not maps are read as empty maps and then skipped
                val map = item as? Map<*, *> ?: emptyMap<Any?, Any?>()
                // The chained lets read "type" only when "id" is present, and "unit" only when
                // "type" is present. A mode is dropped if any of the three is missing or cannot be
                // converted.
                val id = stringify(map["id"], null)
                val unit = id?.let { stringify(map["type"], null) }
                val value = unit?.let { doublify(map["unit"], null) }
                if (id == null || unit == null || value == null) {
                    null
                } else {
                    RecurrenceMode(
                        id = id,
                        type = unit,
                        unit = value,
                        label = stringify(map["label"], null) ?: "",
                        label_locales = map["label_locales"] as? Map<String, String>
                    )
                }
            })
        // Measurement recurrence modes follow the same parsing and dropping rules as the check-in
        // modes.
        val measurementTag = ReminderMeasurementTag(defaultTime = mHashMap?.get("default_time") as? String ?: "",
            modes = ((mHashMap?.get("recurrence") as? List<*>) ?: emptyList<Any?>()).mapNotNull { item ->
                val map = item as? Map<*, *> ?: emptyMap<Any?, Any?>()
                val id = stringify(map["id"], null)
                val unit = id?.let { stringify(map["type"], null) }
                val value = unit?.let { doublify(map["unit"], null) }
                if (id == null || unit == null || value == null) {
                    null
                } else {
                    RecurrenceMode(id = id, type = unit, unit = value, label = stringify(map["label"], null) ?: "", label_locales = map["label_locales"] as? Map<String, String>)
                }
            })
        val nutritionTag = ReminderNutritionTag(defaultTime = nHashMap?.get("default_time") as? String ?: "")
        // Water defaults are a frequency of 60, a window from 10:00 to 18:00 and 10 reminders at
        // most. The trailing elvis covers a null from the helper, and "freqs" items that doublify
        // cannot convert are dropped.
        val waterTag = ReminderWaterTag(
            intify(wHashMap?.get("default_freq"), 60) ?: 60,
            (wHashMap?.get("freqs") as? List<*>)?.mapNotNull { doublify(it, null) } ?: listOf(),
            stringify(wHashMap?.get("default_from"), "10:00") ?: "10:00",
            stringify(wHashMap?.get("default_to"), "18:00") ?: "18:00",
            intify(wHashMap?.get("max_reminders"), 10) ?: 10
        )
        // The arguments go in the order fitness, measurement, check-in, nutrition, water, which
        // differs from the order the entries were read.
        return ReminderTag(fitnessTag, measurementTag, checkInTag, nutritionTag, waterTag)
    }
}
