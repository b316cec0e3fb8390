/*
 * Wraps the user's bookmark lists, building them leniently from a raw document and copying them
 * before edits.
 */
package com.seltafen.repository.components

/**
 * The user's bookmarks: ids by explore type.
 */
class FavoriteInfoWrap(id: String, remotePath: String, val data: HashMap<String, List<String>>) :
    BaseAppInfoWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = data

    companion object {
        // Entries that are not lists of ids are left out.
        fun makeWrap(map: Map<String, Any?>): FavoriteInfoWrap {
            val data = HashMap<String, List<String>>()
            // Example: {workouts: [a, 3, b], x: 1} gives {workouts: [a, b]}, since x is not a list
            // and 3 is not a string.
            map.forEach { (type, ids) -> (ids as? List<*>)?.let { data[type] = it.filterIsInstance<String>() } }
            // FAVORITES serves as both id and path, so remotePath is built by AppInfoRepository.
            return FavoriteInfoWrap(FAVORITES, FAVORITES, data)
        }
    }
}

// The lists are copied, so bookmarking in the copy leaves the cached wrap unchanged.
fun FavoriteInfoWrap.deepCopy(): FavoriteInfoWrap =
    FavoriteInfoWrap(id, remotePath, HashMap(data.mapValues { it.value.toMutableList() }))
