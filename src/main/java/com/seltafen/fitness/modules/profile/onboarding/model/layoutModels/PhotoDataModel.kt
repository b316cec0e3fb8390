package com.seltafen.fitness.modules.profile.onboarding.model.layoutModels

/**
 * One pose of the photos step: its key, the taken picture's path, its label and whether it must be
 * taken.
 */
data class PhotoDataModel(
    val poseType: String,
    var url: String?,
    val title: String,
    var selected: Boolean,
    val isRequired: Boolean
)
