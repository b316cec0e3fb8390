/*
 * Caches the platform configuration from the config collection. Reading any cached value attaches
 * the collection listener on first use, but returns only what is cached at that moment. So the
 * first read gives null, and later reads see the values once a snapshot has been parsed. Every
 * snapshot parses the three known documents again and publishes all documents as ConfigWrap
 * entries.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ConfigWrap
import com.seltafen.repository.components.UnitConfigWrap
import com.seltafen.repository.data.AppConfig
import com.seltafen.repository.data.config.Option
import com.seltafen.repository.data.config.Unit
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// The choices of unit offered for each measurement type when the user picks units one by one
class CustomUnitOptions(private val options: Map<String, List<Option>>) {
    /**
     * Null when no choices are listed for the type.
     */
    fun getOptionsFor(type: String): List<Option>? = options[type]
}

/**
 * The platform's configuration documents ("config" collection): the app config, the unit
 * conversions and the custom unit choices. The first read starts listening to the collection.
 */
object ConfigRepository : BaseFireStoreRepository<ConfigWrap>() {
    private const val COLLECTION = "config"
    private const val APP_CONFIG = "appConfig"
    private const val UNIT_CONFIG = "unitConfig"
    private const val CUSTOM_UNITS = "customUnits"

    private var appConfigValue: AppConfig? = null
    private var unitConfig: UnitConfigWrap? = null
    private var customUnitOptions: CustomUnitOptions? = null

    /**
     * The JVM name avoids a clash with getAppConfig.
     */
    @get:JvmName("appConfig")
    val appConfig: AppConfig?
        get() = appConfigValue.also { if (collectionObserver == null) list() }

    fun getAppConfig(): AppConfig? = appConfig

    fun getUnitConfig(): UnitConfigWrap? = unitConfig.also { if (collectionObserver == null) list() }

    fun getCustomOptionsUnitConfig(): CustomUnitOptions? = customUnitOptions.also { if (collectionObserver == null) list() }

    /**
     * Reuses a running listener instead of replacing it, unlike the base list.
     */
    fun list(): LiveData<Resource<List<ConfigWrap>>> =
        if (collectionObserver == null) list(COLLECTION) else collectionLiveData

    override fun onCollectionSnapshot(
        remotePath: String,
        snapshot: QuerySnapshot?,
        ld: MutableLiveData<Resource<List<ConfigWrap>>>
    ) {
        val documents = snapshot?.documents ?: return
        val gson = Gson()
        // Documents with other ids appear only in the published list. A known document missing
        // from a later snapshot keeps its earlier parsed value, since nothing here resets it.
        documents.forEach { doc ->
            when (doc.id) {
                APP_CONFIG -> appConfigValue = doc.toObject(AppConfig::class.java)
                // The Gson round trip turns the raw map into a two-level map of Unit entries.
                UNIT_CONFIG -> unitConfig = UnitConfigWrap(
                    doc.id, doc.reference.path,
                    gson.fromJson(gson.toJsonTree(doc.data), object : TypeToken<Map<String, Map<String, Unit>>>() {}.type)
                )
                CUSTOM_UNITS -> customUnitOptions = CustomUnitOptions(
                    gson.fromJson(gson.toJsonTree(doc.data), object : TypeToken<Map<String, List<Option>>>() {}.type)
                )
            }
        }
        ld.setOrPost(Resource(documents.map { ConfigWrap(it.id, it.reference.path, it.data ?: emptyMap()) }))
    }
}
