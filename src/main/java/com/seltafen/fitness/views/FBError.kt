/*
 * Maps each placeholder kind to a drawable and a tint. Connection loss has its own picture, and
 * hard errors share the default error picture. Every other kind falls back to the empty picture.
 */
package com.seltafen.fitness.views

import com.seltafen.fitness.R
import com.seltafen.fitness.theme.Colors

/**
 * The picture an empty or failed screen shows, and its tint.
 */
object FBError {

    enum class PlaceHolderImage {
        DEFAULT_ERROR,
        NO_INTERNET,
        NO_SEARCH_RESULT,
        NO_FOOD_ITEMS,
        NO_EXERCISES,
        NO_GROUP_CLASS,
        NO_LEADERBOARD_USER,
        NO_MESSAGES_IN_THREAD,
        NO_PURCHASABLE_PLANS,
        OB_INCOMPLETE,
        PLAN_UNAVAILABLE
    }

    fun image(type: PlaceHolderImage): Int = when (type) {
        PlaceHolderImage.NO_INTERNET -> R.drawable.ic_error_no_internet
        PlaceHolderImage.DEFAULT_ERROR, PlaceHolderImage.PLAN_UNAVAILABLE, PlaceHolderImage.OB_INCOMPLETE ->
            R.drawable.ic_error_default
        else -> R.drawable.ic_error_empty
    }

    /**
     * Only the general error and the offline picture take the gray foreground; every other kind
     * uses the icon tint.
     */
    fun tintColor(type: PlaceHolderImage): Int? = when (type) {
        PlaceHolderImage.DEFAULT_ERROR, PlaceHolderImage.NO_INTERNET -> Colors.fg.gray
        else -> Colors.iconTint
    }
}
