/*
 * Lists three service kinds, each mapped to the string held in key.
 */
package com.seltafen.repository.platform.data.domain.pack

enum class ServiceType(val key: String) {
Challenges("challenger"),
GroupClasses("classes"),
Services("services")
}
