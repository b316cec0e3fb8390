package com.seltafen.repository.data

/**
 * Where group classes are held: a studio (mode offline) or an online room (its url).
 */
data class GCLocation(
    var title: String? = null,
    var mode: String? = null,
    var studio_name: String? = null,
    var address: String? = null,
    var gmap: String? = null,
    var url: String? = null
)
