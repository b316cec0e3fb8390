/*
 * Wraps the user's exercise info map as an app info document.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.ExerciseInfo

/**
 * The user's exercise info (last sets logged, notes), keyed by exercise.
 */
class ExerciseInfoWrap(id: String, remotePath: String, var data: MutableMap<String, ExerciseInfo>) :
    BaseAppInfoWrap(id, remotePath) {

    /**
     * The mutable map is returned itself, so entries added to data show up in toHashMap and
     * toJSON.
     */
    override fun toHashMap(): Map<String, Any?> = data

    companion object {
        /**
         * EXERCISES serves as both id and path, so remotePath is built by AppInfoRepository.
         */
        fun makeWrap(map: MutableMap<String, ExerciseInfo>) = ExerciseInfoWrap(EXERCISES, EXERCISES, map)
    }
}
