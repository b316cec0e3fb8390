/*
 * Holds a Moshi-mapped access pack: lists of classes and services, their exclusion lists, and
 * per-service limits keyed by string in serviceConfig. Every field may be null.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.squareup.moshi.Json

data class AccessPackConfig(@Json(name = "classes") val classes: List<String>?,
                            @Json(name = "except") val except: List<String>?,
                            @Json(name = "services") val services: List<String>?,
                            @Json(name = "service_except") var serviceExcept: List<String>?,
                            @Json(name = "service_config") var serviceConfig: Map<String, ServiceConfig>?)
