package com.seltafen.fitness.modules.profile.onboarding.model.layoutModels

/**
 * One option tile: its text, whether it is chosen, the question type it belongs to and whether the
 * user typed it in.
 */
data class TileAddModel(
    var text: String,
    var selected: Boolean = false,
    var subText: String = "",
    var image: String = "",
    var type: String? = null,
    var isUserAdded: Boolean = false,
    var isUserText: Boolean = false
)
