/*
 * Holds one chat message that maps to the same field names in Firestore, through PropertyName on
 * the accessors, and in Gson JSON, through SerializedName, including "_uat" and "sub_type". A
 * reply nests another Chat. The react map holds ReactItemModel entries, from which
 * reactSortedValue builds a short display string that Firestore skips because of Exclude.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Firestore's object mapping needs.
 */
data class Chat(
    @SerializedName("authorId")
    @get:PropertyName("authorId")
    @set:PropertyName("authorId")
    var authorId: String? = null,

    @SerializedName("body")
    @get:PropertyName("body")
    @set:PropertyName("body")
    var body: String? = null,

    @SerializedName("timestamp")
    @get:PropertyName("timestamp")
    @set:PropertyName("timestamp")
    var timestamp: Timestamp? = null,

    @SerializedName("_uat")
    @get:PropertyName("_uat")
    @set:PropertyName("_uat")
    var _uat: Timestamp? = null,

    @SerializedName("type")
    @get:PropertyName("type")
    @set:PropertyName("type")
    var type: String? = null,

    @SerializedName("sub_type")
    @get:PropertyName("sub_type")
    @set:PropertyName("sub_type")
    var sub_type: String? = null,

    @SerializedName("media")
    @get:PropertyName("media")
    @set:PropertyName("media")
    var media: ChatMedia? = null,

    @SerializedName("attachment")
    @get:PropertyName("attachment")
    @set:PropertyName("attachment")
    var attachment: AttachmentData? = null,

    @SerializedName("deepLink")
    @get:PropertyName("deepLink")
    val deepLink: String? = null,

    @SerializedName("staffId")
    @get:PropertyName("staffId")
    val staffId: String? = null,

    @SerializedName("deleted")
    @get:PropertyName("deleted")
    val deleted: Boolean? = null,

    @SerializedName("messageId")
    @get:PropertyName("messageId")
    var messageId: String? = null,

    @SerializedName("groupId")
    @get:PropertyName("groupId")
    var groupId: String? = null,

    @SerializedName("reply")
    @get:PropertyName("reply")
    var reply: Chat? = null,

    @SerializedName("replyId")
    @get:PropertyName("replyId")
    var replyId: String? = null,

    @SerializedName("react")
    @get:PropertyName("react")
    var react: MutableMap<String, ReactItemModel>? = null
) : Model() {

    // Up to three reaction texts, most frequent first, ties ordered by latest reaction
    @get:Exclude val reactSortedValue: String?
        get() = react?.values?.sortedByDescending { it._uat as? com.google.firebase.Timestamp }?.let { list ->
            list.groupBy { item -> item.text }.toList().sortedByDescending { it.second.size }
                .toMap().keys.toList().let { keys ->
                    var result: String? = keys.getOrNull(0)
                    // The reactions are first sorted newest first by _uat, with a missing or
                    // non-Timestamp _uat sorted last. groupBy keeps that order, and the stable
                    // size sort keeps it among equal counts. For example, reactions A, A, B give
                    // "AB".
                    result = keys.getOrNull(1)?.let { result + it } ?: result
                    // Any key beyond the third is dropped.
                    result = keys.getOrNull(2)?.let { result + it } ?: result
                    // This is null when react is empty, and the whole getter returns null when
                    // react is null.
                    result
                }
        }
}
