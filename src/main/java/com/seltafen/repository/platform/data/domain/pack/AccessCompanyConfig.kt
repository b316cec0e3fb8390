/*
 * Builds a typed access configuration from an untyped map, such as one Moshi produces for a JSON
 * object. It reads the "classes", "packs" and "services" sections. Each entry is converted by a
 * Gson round trip into AccessConfig or AccessPackConfig, keyed by its original id. A missing or
 * non-map section becomes an empty map rather than null. The JSONObject overload first turns the
 * JSON into that generic map and then delegates.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class AccessCompanyConfig(
    @Json(name = "classes") val classes: Map<String, AccessConfig>?,
    @Json(name = "packs") val packs: Map<String, AccessPackConfig>?,
    @Json(name = "services") val services: Map<String, AccessConfig>?
) {
    companion object {
        fun parse(any: Any?): AccessCompanyConfig {
            // Any input that is not a map yields a config with three empty maps.
            val map = any as? Map<*, *> ?: return AccessCompanyConfig(hashMapOf(), hashMapOf(), hashMapOf())
            // The cast to Map<String, *> is unchecked. Each value is re-serialised to a Gson tree
            // and bound to AccessConfig by field names.
            val classConfigMap = (map["classes"] as? Map<String, *>)?.entries?.associate {
                val json = Gson().toJsonTree(it.value)
                val obj = Gson().fromJson(json, AccessConfig::class.java) as AccessConfig
                Pair(it.key, obj)
            }?.toMutableMap() ?: let {
                mutableMapOf()
            }

            val packConfigMap = (map["packs"] as? Map<String, *>)?.entries?.associate {
                val json = Gson().toJson(it.value)
                val obj = Gson().fromJson(json, AccessPackConfig::class.java) as AccessPackConfig
                // service_config and service_except are re-read from the raw entry with
                // TypeTokens. This gives ServiceConfig values and String elements, and the results
                // overwrite what the first pass set on obj.
                val objMap = it.value as? Map<*, *>
                val serviceConfigJson = Gson().toJson(objMap?.get("service_config"))
                val serviceConfigMap = Gson().fromJson<Map<String, ServiceConfig>>(
                    serviceConfigJson,
                    object : TypeToken<Map<String, ServiceConfig>>() {}.type
                )

                // If the key is absent, Gson serialises null to "null" and reads it back as null,
                // so the field ends up null.
                val serviceExceptJson = Gson().toJson(objMap?.get("service_except"))
                val serviceExceptList = Gson().fromJson<List<String>>(
                    serviceExceptJson,
                    object : TypeToken<List<String>>() {}.type
                )
                obj.serviceConfig = serviceConfigMap
                obj.serviceExcept = serviceExceptList
                Pair(it.key, obj)
            }?.toMutableMap() ?: let {
                mutableMapOf()
            }

            val serviceConfigMap = (map["services"] as? Map<String, *>)?.entries?.associate {
                val json = Gson().toJsonTree(it.value)
                val obj = Gson().fromJson(json, AccessConfig::class.java) as AccessConfig
                Pair(it.key, obj)
            }?.toMutableMap() ?: let {
                mutableMapOf()
            }

            return AccessCompanyConfig(classConfigMap, packConfigMap, serviceConfigMap)
        }

        /**
         * The Moshi adapter returns null for a JSON null input, which gives an empty config here.
         */
        fun parse(json: JSONObject): AccessCompanyConfig {
            // Moshi's Any adapter yields nested maps, lists, strings, booleans and Doubles, which
            // is the shape parse(Any?) expects.
            val adapter = Moshi.Builder().build().adapter(Any::class.java)
            return parse(adapter.fromJson(json.toString()))
        }
    }
}
