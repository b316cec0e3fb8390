package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * A group chat of the trainer's company.
 */
data class GroupChats(
    var _cat: Timestamp? = null,
    var _muat: Timestamp? = null,
    var _uat: Timestamp? = null,
    var arn: String? = null,
    var cid: String? = null,
    var deletable: Boolean? = null,
    var deleted: Boolean? = null,
    var desc: String? = null,
    var desc_locales: Map<String, String>? = null,
    var lastMessageAuthorId: String? = null,
    var lastMessageBody: String? = null,
    var lastMessageId: String? = null,
    var lastMessageTimestamp: Timestamp? = null,
    var lastMessageType: String? = null,
    var name: String? = null,
    var name_locales: Map<String, String>? = null,
    var refName: String? = null,
    var thumbnail: String? = null,
    var totalClients: Int? = null,
    var totalMessages: Int? = null,
    var type: String? = null
)
