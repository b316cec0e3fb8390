/*
 * Exposes a parsed AccessCompanyConfig as state under an id and path. It answers which packs or
 * ids relate to a class or service. Class and service lookups use the "classes" and "services"
 * sections, keyed by class or service id. Pack lookups use the "packs" section, keyed by pack id.
 * Inside those lists, the entry "all" marks a wildcard, and except lists are returned only
 * alongside it. Every lookup returns an empty list for a null id, an unknown id or a service type
 * other than GroupClasses and Services.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.pack.ServiceType.GroupClasses
import com.seltafen.repository.platform.data.domain.pack.ServiceType.Services

class AccessCompanyConfigWrap(
    override val id: String,
    override val path: String,
    private val accessCompanyConfig: AccessCompanyConfig
) : StateWrap<AccessCompanyConfig> {

    override val state: AccessCompanyConfig
        get() = accessCompanyConfig

    fun getPackList(id: String?, serviceType: ServiceType): List<String> {
        if (id == null) return listOf()
        val list =
            when (serviceType) {
                GroupClasses -> accessCompanyConfig.classes
                Services -> accessCompanyConfig.services
                else -> null
            }?.get(id)?.packs ?: listOf()
        return list
    }

    /**
     * Returns the exclusions only when the entry's packs contain "all". For example, packs ["all"]
     * with except ["p2"] gives ["p2"], while packs ["p1"] gives an empty list.
     */
    fun getExceptPackList(id: String?, serviceType: ServiceType): List<String> {
        if (id == null) return listOf()

        val config =
            when (serviceType) {
                GroupClasses -> accessCompanyConfig.classes
                Services -> accessCompanyConfig.services
                else -> null
            }?.get(id)

        config ?: return listOf()

        val packs = config.packs
        if (packs != null && packs.contains("all")) {
            return config.except ?: listOf()
        }
        return listOf()
    }

    /**
     * Looked up by pack id; returns the class or service ids that the pack lists.
     */
    fun getConfigDataList(id: String?, serviceType: ServiceType): List<String> {
        if (id == null) {
            return listOf()
        }

        val config = accessCompanyConfig.packs?.get(id)

        val list =
            when (serviceType) {
                GroupClasses -> config?.classes
                Services -> config?.services
                else -> null
            } ?: listOf()
        return list
    }

    /**
     * GroupClasses reads except and Services reads serviceExcept, each only when the matching list
     * contains "all".
     */
    fun getExceptConfigDataList(id: String?, serviceType: ServiceType): List<String> {
        if (id == null) {
            return listOf()
        }

        val config = accessCompanyConfig.packs?.get(id) ?: return listOf()

        return when (serviceType) {
            GroupClasses -> {
                if (config.classes?.contains("all") == true) {
                    config.except
                } else {
                    listOf()
                }
            }
            Services -> {
                if (config.services?.contains("all") == true) {
                    config.serviceExcept
                } else {
                    listOf()
                }
            }
            else -> null
        } ?: listOf()
    }

    /**
     * Walks the current user's pack ids and returns true at the first pack that names serviceId.
     * Having no user or no packs gives false.
     */
    fun hasLegacyAccess(serviceId: String, serviceType: ServiceType): Boolean {
        var allPackIds = UserRepository.getCurrentUser()?.getAllPackIds() ?: listOf()
        if (allPackIds.isNotEmpty()) {
            var hasAccess = false
            var userConfigList: MutableList<String>
            var exceptConfigList: List<String>
            allPackIds.forEach {
                // Pack ids missing from the config are skipped. hasAccess keeps its earlier value,
                // which can only be false by then.
                accessCompanyConfig.packs?.get(it)?.let { userConfig ->
                    userConfigList =
                        when (serviceType) {
                            GroupClasses -> userConfig.classes?.toMutableList() ?: mutableListOf()
                            Services -> userConfig.services?.toMutableList() ?: mutableListOf()
                            else -> mutableListOf()
                        }

                    exceptConfigList =
                        when (serviceType) {
                            GroupClasses -> {
                                userConfig.except ?: listOf()
                            }
                            Services -> {
                                userConfig.serviceExcept ?: listOf()
                            }
                            else -> listOf()
                        }
                    // A pack whose list contains "all" yields false for that pack. Otherwise the
                    // excluded ids are removed before the check. For example, classes ["c1","c2"]
                    // with except ["c2"] gives true for "c1" and false for "c2".
                    hasAccess = if (userConfigList.contains("all")) {
                        false
                    } else {
                        userConfigList.removeAll { exceptConfigList.contains(it) }
                        userConfigList.contains(serviceId)
                    }
                }
                if (hasAccess) return true
            }
        }
        return false
    }
}
