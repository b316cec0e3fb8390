package com.seltafen.repository.data

/**
 * One session of a group class: when (time, yyyyMMddHHmm in UTC), by whom, how it is held, and the
 * places left online and in person (slots), plus waiting list places (buffer).
 */
data class GCInstance(
    var id: String? = null,
    var class_id: String? = null,
    var title: String? = null,
    var time: String? = null,
    var duration: Int? = null,
    var mode: String? = null,
    var trainer_id: String? = null,
    var slots_online: Int? = null,
    var slots_offline: Int? = null,
    var buffer_online: Int? = null,
    var buffer_offline: Int? = null,
    var users: Map<String, GCUserData>? = null
)
