/*
 * Turns the trainer's configured home tint into a colour int for notifications.
 */
package com.seltafen.repository.util

import android.graphics.Color
import com.seltafen.repository.core.TrainerRepository

object ConfigUtils {
    /**
     * The trainer's home tint as the notification accent, or null when it is unset or not a colour.
     */
    fun getNotificationColor(): Int? {
        val color = TrainerRepository.getTrainer()?.getHomeTintColor() ?: return null
        return try {
            // A leading # is added when missing, so "FF5722" and "#FF5722" parse alike; a string
            // that is not a colour is caught and returns null.
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
