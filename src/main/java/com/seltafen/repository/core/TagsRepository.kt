/*
 * Builds tag wraps from the tag documents held on the loaded trainer; nothing is read from the
 * server here.
 */
package com.seltafen.repository.core

import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.data.config.LogWorkoutConfig
import com.google.gson.Gson

/**
 * The trainer's tags (body parts, servings, units, ...), from the trainer's app config.
 */
object TagsRepository {

    fun getTagWrap(key: String): TagWrap? {
        val trainer = TrainerRepository.getTrainer() ?: return null
        // Null when no trainer is loaded or the trainer has no tag document under this key.
        val tags = trainer.tagDocument(key) ?: return null
        return TagWrap(key, trainer.remotePath, tags)
    }

    // The manual workout types of the tag by id, each with its settings
    fun getManualWorkoutTagWrap(key: String): Map<String, LogWorkoutConfig> {
        val tags = getTagWrap(key)?.hashMap ?: return emptyMap()
        val gson = Gson()
        // Each value is converted into LogWorkoutConfig through a Gson JSON tree, and the tag's
        // ids stay as the keys.
        return tags.mapValues { (_, value) -> gson.fromJson(gson.toJsonTree(value), LogWorkoutConfig::class.java) }
    }
}
