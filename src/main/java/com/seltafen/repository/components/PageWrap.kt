/*
 * Callers read value to build paths. The strings are the stored names, so changing one points
 * reads at a different document.
 */
package com.seltafen.repository.components

/**
 * Names of the documents and sub-collections of the trainer's page collection.
 */
object PageWrap {

    enum class StaticDocument(val value: String) {
        LAYOUT("layout"),
        TERMS_CONDITIONS("terms_conditions"),
        PRIVACY_POLICY("privacy_policy"),
        SETTINGS("settings")
    }

    enum class SubCollections(val value: String) {
        TEMPLATES("templates")
    }
}
