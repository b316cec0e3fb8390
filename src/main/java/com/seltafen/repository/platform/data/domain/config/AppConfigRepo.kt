/*
 * Keeps a live copy of the single app configuration document and exposes its theme. The repo
 * always works on one fixed path: connectAppConfig observes it and returns its flow, getAppConfig
 * reads the cached copy, and killAppConfigRepo hands off to killState.
 */
package com.seltafen.repository.platform.data.domain.config

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import kotlinx.coroutines.flow.Flow

// The platform's app configuration; its theme applies where the trainer sets none
data class FDAppConfig(val theme: ThemeConfig?) {
    /**
     * A missing document or a theme that is not a map gives a config whose theme is null.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun parse(map: Map<String, Any>?) = FDAppConfig((map?.get("theme") as? Map<String, Any?>)?.let { ThemeConfig(it) })
    }
}

class FDAppConfigWrap(override val id: String, override val path: String, override val state: FDAppConfig) :
    StateWrap<FDAppConfig> {
    fun theme(): ThemeConfig? = state.theme
}

interface IAppConfigRepo {
    fun getAppConfig(): FDAppConfigWrap?
    suspend fun connectAppConfig(): Flow<FDAppConfigWrap?>
    suspend fun disconnectAppConfig()
    suspend fun killAppConfigRepo()
}

class AppConfigRepo : FirestoreStateRepo<FDAppConfigWrap>(), IAppConfigRepo {
    /**
     * Fixed at construction, so every method of this repo addresses the same document.
     */
    private val path = FBCollection.Config.getDocPath(ConstantDocIds.APP_CONFIG.id)

    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAppConfigWrap(id, path, FDAppConfig.parse(map))

    override fun getAppConfig(): FDAppConfigWrap? = getCached(path)

    override suspend fun connectAppConfig(): Flow<FDAppConfigWrap?> {
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectAppConfig() {
        disconnectFlow(path)
    }

    override suspend fun killAppConfigRepo() {
        killState()
    }
}
