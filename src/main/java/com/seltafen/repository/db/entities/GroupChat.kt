package com.seltafen.repository.db.entities

import java.util.Date
import java.util.Locale

/**
 * Every field but id is nullable with a null default, so an instance can be built from the id
 * alone. fullyFetched alone defaults to false rather than null.
 */
data class GroupChat(
    var id: String,
    var cat: Date? = null,
    var muat: Date? = null,
    var uat: Date? = null,
    var arn: String? = null,
    var cid: String? = null,
    var deletable: Boolean? = null,
    var deleted: Boolean? = null,
    var desc: String? = null,
    var desc_locales: Map<String, String>? = null,
    var lastMessageAuthorId: String? = null,
    var lastMessageBody: String? = null,
    var lastMessageId: String? = null,
    var lastMessageTimestamp: Date? = null,
    var lastMessageType: String? = null,
    var name: String? = null,
    var name_locales: Map<String, String>? = null,
    var refName: String? = null,
    var thumbnail: String? = null,
    var totalClients: Int? = null,
    var totalMessages: Int? = null,
    var type: String? = null,
    var groupPart: GroupPart? = null,
    var fetchedTill: Date? = null,
    var fetchedTo: Date? = null,
    var fullyFetched: Boolean? = false

) {
    // Falls back to the plain name when there is no entry for the device language
    var nameLocalized: String? = ""
        get() {
            // Locale.language is a lowercase ISO 639 code such as "en", so name_locales keys must
            // match that form. The locale is read on every access, so a language change shows on
            // the next read.
            val language: String = Locale.getDefault().language
            return name_locales?.get(language) ?: name
        }

    // Falls back to the plain description when there is no entry for the device language
    var descLocalized: String? = ""
        get() {
            val language: String = Locale.getDefault().language
            // The value assigned to the backing field is never returned, because this getter
            // always recomputes from desc_locales and desc.
            return desc_locales?.get(language) ?: desc
        }
}
